package app.dialog3;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import app.ext.DimensionKt;

import resources.DialogStrings;
import resources.DialogStyles;

import app.stripe8.StripeFactory;

import app.views.StripeItemView;

import app.subtitles.SubtitleTrack;

import android.content.Context;
import android.content.DialogInterface;

import handler.scheduler.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog that lists subtitle tracks as checkable items labelled by display name. Picking an
 * unchecked track passes it to callback, and the dialog then closes.
 */
public final class SubtitleTrackDialog extends StripeItemView {
    public static final Factory Factory = new Factory(null);
    private final Function1 callback;

    /**
     * subtitleTrack is shown as checked. The list scrolls to subtitleTrack2 if it is found,
     * otherwise to subtitleTrack, otherwise to position 0. Either may be null.
     */
    public SubtitleTrackDialog(Context context, List list, SubtitleTrack subtitleTrack, SubtitleTrack subtitleTrack2, Function1 callback) {
        super(context, DialogStyles.styleDefault);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "tracks");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        setContentMinWidth(DimensionKt.dpToPxSize(400));
        setMaxWidth(DimensionKt.dpToPxSize(400));
        setTitle(DialogStrings.subtitleTrackTitle);
        List list2 = buildItems(list, subtitleTrack);
        int i = 0;
        setItems(list2, false);
        Integer integer = indexOfTrack(list, subtitleTrack2);
        if (integer != null || (integer = indexOfTrack(list, subtitleTrack)) != null) {
            i = integer.intValue();
        }
        scrollToPosition(i);
        setButtonTextRes(-2, android.R.string.cancel);
    }

    /**
     * Keeps the order of list. Item ids are positions as text, and only the item at
     * subtitleTrack's position is checked.
     */
    private final List buildItems(List list, SubtitleTrack subtitleTrack) {
        Integer integer = indexOfTrack(list, subtitleTrack);
        ArrayList list2 = new ArrayList<SubtitleTrackItem>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            SubtitleTrackItem subtitleTrackItem = new SubtitleTrackItem(i, this, (SubtitleTrack) next, StripeFactory.CheckBoxStripeFactory.INSTANCE, ((SubtitleTrack) next).getDisplayName(), integer != null && i == integer.intValue());
            list2.add(subtitleTrackItem);
            i = i2;
        }
        return list2;
    }

    /**
     * Compares by getId and returns the first match. Returns null for a null track or one that is
     * absent.
     */
    private final Integer indexOfTrack(List list, SubtitleTrack subtitleTrack) {
        Integer num = null;
        if (subtitleTrack == null) {
            return null;
        }
        Iterator it = list.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (Intrinsics.areEqual(((SubtitleTrack) it.next()).getId(), subtitleTrack.getId())) {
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
     * Lets SubtitleTrackItem reach the private callback.
     */
    public static final Function1 getCallback(SubtitleTrackDialog subtitleTrackDialog) {
        return subtitleTrackDialog.callback;
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultconstructormarker) {
            this();
        }

        /**
         * Bit 8 marks the fourth parameter as omitted, and it then defaults to null.
         */
        public static Maybe create$default(Factory factory, Context context, List list, SubtitleTrack subtitleTrack, SubtitleTrack subtitleTrack2, int i, Object obj) {
            return factory.create(context, list, subtitleTrack, (i & 8) != 0 ? null : subtitleTrack2);
        }

        /**
         * Succeeds with a newly picked track. Choosing the already checked track, or closing the
         * dialog, completes it empty. Disposing the subscriber dismisses the dialog.
         */
        private static final void showDialog(Context context, List tracks, SubtitleTrack subtitleTrack, SubtitleTrack subtitleTrack2, MaybeEmitter emitter) {
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(tracks, "$tracks");
            Intrinsics.checkNotNullParameter(emitter, "e");
            SubtitleCallback callback = new SubtitleCallback(emitter);
            SubtitleTrackDialog dialog = new SubtitleTrackDialog(context, tracks, subtitleTrack, subtitleTrack2, callback);
            dialog.show();
            dialog.setOnDismissListener(di -> onDismiss(emitter, di));
            emitter.setCancellable(() -> dismissDialog(dialog));
        }

        private static final void onDismiss(MaybeEmitter maybeEmitter, DialogInterface dialogInterface) {
            Intrinsics.checkNotNullParameter(maybeEmitter, "$e");
            maybeEmitter.onComplete();
        }

        private static final void dismissDialog(SubtitleTrackDialog subtitleTrackDialog) {
            Intrinsics.checkNotNullParameter(subtitleTrackDialog, "$dialog");
            subtitleTrackDialog.dismiss();
        }

        public final Maybe create(Context context, List list, SubtitleTrack subtitleTrack, SubtitleTrack subtitleTrack2) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(list, "tracks");
            Maybe subscribeOn = Maybe.create(emitter -> showDialog(context, list, subtitleTrack, subtitleTrack2, emitter)).subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(subscribeOn, "subscribeOn(...)");
            return subscribeOn;
        }

        private Factory() {
        }
    }
}
