package app.dialog3;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import app.ext.DimensionKt;

import app.stripe8.StripeFactory;

import app.views.StripeItemView;

import android.content.Context;
import android.content.DialogInterface;

import com.selnolix.model.common.Stream;

import handler.scheduler.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog that lists streams, best quality first, as checkable items labelled by stream name. The
 * Factory sets the title, not this constructor.
 */
public final class StreamDialog extends StripeItemView {
    public static final Factory Factory = new Factory(null);
    /** The factory under the name the playback screens call it by. */
    public static final Factory Companion = Factory;
    private final Function1 callback;

    /**
     * stream is shown as checked. The list scrolls to stream2 if it is found, otherwise to stream,
     * otherwise to position 0. Either may be null.
     */
    public StreamDialog(Context context, List list, Stream stream, Stream stream2, Function1 callback) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "streams");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        setContentMinWidth(DimensionKt.dpToPxSize(400));
        setMaxWidth(DimensionKt.dpToPxSize(400));
        // Sorting comes first, so item positions, the checked index and the scroll index all refer
        // to the sorted order, not to list.
        List list2 = CollectionsKt.sortedWith(list, new StreamComparator());
        setItems(buildItems(list2, stream), false);
        Integer integer = indexOfStream(list2, stream2);
        int i = 0;
        if (integer != null) {
            i = integer.intValue();
        } else {
            Integer integer2 = indexOfStream(list2, stream);
            if (integer2 != null) {
                i = integer2.intValue();
            }
        }
        scrollToPosition(i);
        setButtonTextRes(-2, android.R.string.cancel);
    }

    /**
     * Matches by getId and returns the first match. Returns null for a null stream or one that is
     * absent.
     */
    private final Integer indexOfStream(List list, Stream stream) {
        Integer num = null;
        if (stream == null) {
            return null;
        }
        Iterator it = list.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (Intrinsics.areEqual(((Stream) it.next()).getId(), stream.getId())) {
                break;
            } else {
                i++;
            }
        }
        if (i >= 0) {
            num = Integer.valueOf(i);
        }
        return num;
    }

    /**
     * Item ids are positions in the sorted list as text. Only the item at stream's position is
     * checked.
     */
    private final List buildItems(List list, Stream stream) {
        Integer integer = indexOfStream(list, stream);
        ArrayList list2 = new ArrayList<StreamItem>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Stream stream2 = (Stream) next;
            StreamItem streamItem = new StreamItem(i, this, stream2, StripeFactory.CheckBoxStripeFactory.INSTANCE, stream2.getName(), integer != null && i == integer.intValue());
            list2.add(streamItem);
            i = i2;
        }
        return list2;
    }

    public final Function1 getCallback() {
        return callback;
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultconstructormarker) {
            this();
        }

        /**
         * Bit 0x10 marks the fifth parameter as omitted, and it then defaults to null.
         */
        public static Maybe create$default(Factory factory, Context context, String str, List list, Stream stream, Stream stream2, int i, Object obj) {
            return factory.create(context, str, list, stream, (i & 0x10) != 0 ? null : stream2);
        }

        /** create$default under the name BasePlaybackScreen calls. */
        public static Maybe show$default(Factory factory, Context context, String str, List list, Stream stream, Stream stream2, int i, Object obj) {
            return create$default(factory, context, str, list, stream, stream2, i, obj);
        }

        /**
         * Succeeds with the picked stream. Completes empty when the dialog closes without a pick.
         * Dismisses the dialog when the subscriber disposes.
         */
        private static final void showDialog(Context context, List streams, Stream stream, Stream stream2, String title, MaybeEmitter emitter) {
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(streams, "$streams");
            Intrinsics.checkNotNullParameter(title, "$title");
            Intrinsics.checkNotNullParameter(emitter, "e");
            StreamCallback callback = new StreamCallback(emitter);
            StreamDialog dialog = new StreamDialog(context, streams, stream, stream2, callback);
            dialog.setTitleText(title);
            dialog.show();
            dialog.setOnDismissListener(di -> onDismiss(emitter, di));
            emitter.setCancellable(() -> dismissDialog(dialog));
        }

        private static final void onDismiss(MaybeEmitter maybeEmitter, DialogInterface dialogInterface) {
            Intrinsics.checkNotNullParameter(maybeEmitter, "$e");
            maybeEmitter.onComplete();
        }

        private static final void dismissDialog(StreamDialog streamDialog) {
            Intrinsics.checkNotNullParameter(streamDialog, "$dialog");
            streamDialog.dismiss();
        }

        public final Maybe create(Context context, String str, List list, Stream stream, Stream stream2) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(str, "title");
            Intrinsics.checkNotNullParameter(list, "streams");
            Maybe subscribeOn = Maybe.create(emitter -> showDialog(context, list, stream, stream2, str, emitter)).subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(subscribeOn, "subscribeOn(...)");
            return subscribeOn;
        }

        private Factory() {
        }
    }
}
