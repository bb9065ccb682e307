/*
 * Shows a list dialog of streams sorted by StreamComparator and exposes the user's pick as an
 * RxJava Maybe. Factory.create defers showDialog until subscription. showDialog builds the dialog
 * with a StreamCallback, sets the given title and shows it; dismissal becomes onComplete, and
 * disposal dismisses the dialog. The constructor sorts first, then builds one checkable StreamItem
 * per stream. indexOfStream matches by getId and chooses both the checked row and the scroll
 * position.
 */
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

public final class StreamDialog extends StripeItemView {
    /**
     * Shared stateless Factory. The null fills the ignored marker parameter and serves only to
     * reach the private constructor.
     */
    public static final Factory Factory = new Factory(null);
    /** The factory under the name the playback screens call it by. */
    public static final Factory Companion = Factory;
    /**
     * Receives the picked stream; StreamItem reads it through the public getCallback.
     */
    private final Function1 callback;

    /**
     * checkedStream is shown as checked. The list scrolls to scrollStream if it is found,
     * otherwise to checkedStream, otherwise to position 0. Either may be null.
     */
    public StreamDialog(Context context, List streams, Stream checkedStream, Stream scrollStream, Function1 callback) {
        // Uses the one-argument base constructor, so unlike the track dialogs no style id is
        // passed.
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(streams, "streams");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        // The minimum content width and the maximum width are both 400 dp in pixels.
        setContentMinWidth(DimensionKt.dpToPxSize(400));
        setMaxWidth(DimensionKt.dpToPxSize(400));
        // Sorting comes first, so item positions, the checked index and the scroll index all refer
        // to the sorted order, not to the given list.
        List sortedStreams = CollectionsKt.sortedWith(streams, new StreamComparator());
        // sortedWith returns a new list and leaves the caller's streams as given. The sort is
        // stable, so streams of equal quality keep their given order.
        setItems(buildItems(sortedStreams, checkedStream), false);
        // Example: qualities [480, 1080, 720] sort to [1080, 720, 480]. A scrollStream with the id
        // of the 480 stream then gives position 2, though that stream was first in the given list.
        // If scrollStream is null or absent, the index of checkedStream is used, and otherwise 0.
        Integer scrollIndex = indexOfStream(sortedStreams, scrollStream);
        int position = 0;
        if (scrollIndex != null) {
            position = scrollIndex.intValue();
        } else {
            Integer checkedIndex = indexOfStream(sortedStreams, checkedStream);
            if (checkedIndex != null) {
                position = checkedIndex.intValue();
            }
        }
        scrollToPosition(position);
        // The only button is the negative one with the platform cancel text.
        setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel);
    }

    /**
     * Returns the index of the first stream whose getId equals that of stream, counting two null
     * ids as equal. Returns null for a null stream or for no match. Example: ids [x, y, y] and a
     * stream of id y give 1.
     */
    private final Integer indexOfStream(List streams, Stream stream) {
        Integer result = null;
        if (stream == null) {
            return null;
        }
        Iterator it = streams.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                // Running out of streams sets -1, which the check below turns into null.
                index = -1;
                break;
            } else if (Intrinsics.areEqual(((Stream) it.next()).getId(), stream.getId())) {
                break;
            } else {
                index++;
            }
        }
        if (index >= 0) {
            result = Integer.valueOf(index);
        }
        return result;
    }

    /**
     * Item ids are positions in the sorted list as text. Only the item at checkedStream's position
     * is checked.
     */
    private final List buildItems(List streams, Stream checkedStream) {
        // Looked up in the sorted list the items are built from, so the index lines up with
        // position.
        Integer checkedIndex = indexOfStream(streams, checkedStream);
        // The capacity is the list's size; the 10 applies only to an Iterable that is not a
        // Collection.
        ArrayList items = new ArrayList<StreamItem>(CollectionsKt.collectionSizeOrDefault(streams, 10));
        Iterator it = streams.iterator();
        int position = 0;
        while (it.hasNext()) {
            Object element = it.next();
            int nextPosition = position + 1;
            // The position turns negative only after int overflow, and throwIndexOverflow then
            // throws instead of producing negative ids.
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Stream itemStream = (Stream) element;
            // The row label is getName, unchanged.
            StreamItem streamItem = new StreamItem(position, this, itemStream, StripeFactory.CheckBoxStripeFactory.INSTANCE, itemStream.getName(), checkedIndex != null && position == checkedIndex.intValue());
            items.add(streamItem);
            position = nextPosition;
        }
        return items;
    }

    /**
     * Public, so StreamItem calls it directly, unlike the static accessors of the track dialogs.
     */
    public final Function1 getCallback() {
        return callback;
    }

    /**
     * Stateless builder of Maybes that show a fresh dialog for each subscription.
     */
    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultconstructormarker) {
            this();
        }

        /**
         * Only bit value 0x10 is tested, matching scrollStream as the fifth parameter; when it is
         * set, scrollStream becomes null. Example: mask 0x10 drops it, and mask 0x8 keeps it.
         */
        public static Maybe create$default(Factory factory, Context context, String title, List streams, Stream checkedStream, Stream scrollStream, int mask, Object marker) {
            return factory.create(context, title, streams, checkedStream, (mask & 0x10) != 0 ? null : scrollStream);
        }

        /** create$default under the name BasePlaybackScreen calls. */
        public static Maybe show$default(Factory factory, Context context, String title, List streams, Stream checkedStream, Stream scrollStream, int mask, Object marker) {
            // Forwards every argument unchanged, mask and marker included.
            return create$default(factory, context, title, streams, checkedStream, scrollStream, mask, marker);
        }

        /**
         * Runs once per subscription; each run builds, titles and shows a fresh dialog.
         */
        private static final void showDialog(Context context, List streams, Stream checkedStream, Stream scrollStream, String title, MaybeEmitter emitter) {
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(streams, "$streams");
            Intrinsics.checkNotNullParameter(title, "$title");
            Intrinsics.checkNotNullParameter(emitter, "e");
            StreamCallback callback = new StreamCallback(emitter);
            StreamDialog dialog = new StreamDialog(context, streams, checkedStream, scrollStream, callback);
            // The constructor sets no title, so this call supplies the only one.
            dialog.setTitleText(title);
            dialog.show();
            // Dismissal completes the Maybe. After a pick, onSuccess has already been called, so
            // this onComplete is ignored; a dismissal without a pick yields an empty completion.
            dialog.setOnDismissListener(di -> onDismiss(emitter, di));
            // Disposing the subscription dismisses the dialog, and the resulting onComplete
            // reaches a disposed emitter without effect.
            emitter.setCancellable(() -> dismissDialog(dialog));
        }

        private static final void onDismiss(MaybeEmitter emitter, DialogInterface dialogInterface) {
            Intrinsics.checkNotNullParameter(emitter, "$e");
            emitter.onComplete();
        }

        private static final void dismissDialog(StreamDialog streamDialog) {
            Intrinsics.checkNotNullParameter(streamDialog, "$dialog");
            streamDialog.dismiss();
        }

        public final Maybe create(Context context, String title, List streams, Stream checkedStream, Stream scrollStream) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(streams, "streams");
            // Maybe.create defers showDialog until subscribe, and subscribeOn runs that
            // subscription on the scheduler from Schedulers.getImmediate.
            Maybe subscribeOn = Maybe.create(emitter -> showDialog(context, streams, checkedStream, scrollStream, title, emitter)).subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(subscribeOn, "subscribeOn(...)");
            return subscribeOn;
        }

        private Factory() {
        }
    }
}
