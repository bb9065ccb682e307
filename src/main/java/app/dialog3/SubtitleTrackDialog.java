/*
 * Shows a list dialog of subtitle tracks and exposes the pick as an RxJava Maybe. Factory.create
 * defers showDialog until subscription. Each run builds the dialog with a SubtitleCallback, so a
 * pick becomes onSuccess, dismissal becomes onComplete and disposal dismisses the dialog. The
 * constructor builds one checkable SubtitleTrackItem per track in the given order, labelled by
 * getDisplayName. indexOfTrack matches by getId to choose both the checked row and the scroll
 * position. SubtitleTrackItem skips the callback for the checked row, so picking the current track
 * completes the Maybe empty.
 */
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

public final class SubtitleTrackDialog extends StripeItemView {
    /**
     * Shared stateless Factory; the null fills the ignored marker parameter.
     */
    public static final Factory Factory = new Factory(null);
    /**
     * Receives the picked track; SubtitleTrackItem reaches it through the static getCallback.
     */
    private final Function1 callback;

    /**
     * checkedTrack is shown as checked. The list scrolls to scrollTrack if it is found,
     * otherwise to checkedTrack, otherwise to position 0. Either may be null.
     */
    public SubtitleTrackDialog(Context context, List tracks, SubtitleTrack checkedTrack, SubtitleTrack scrollTrack, Function1 callback) {
        super(context, DialogStyles.styleDefault);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        // The minimum content width and the maximum width are both 400 dp in pixels.
        setContentMinWidth(DimensionKt.dpToPxSize(400));
        setMaxWidth(DimensionKt.dpToPxSize(400));
        setTitle(DialogStrings.subtitleTrackTitle);
        List items = buildItems(tracks, checkedTrack);
        int position = 0;
        setItems(items, false);
        Integer index = indexOfTrack(tracks, scrollTrack);
        // When the first lookup is null, the assignment in the condition looks up checkedTrack
        // instead. Example: with ids [s1, s2], a null scrollTrack and a checkedTrack of id s2, the
        // result is 1. If both miss, position stays 0.
        if (index != null || (index = indexOfTrack(tracks, checkedTrack)) != null) {
            position = index.intValue();
        }
        // Item positions equal track positions, so after setItems the index names the intended
        // row.
        scrollToPosition(position);
        // The only button is the negative one with the platform cancel text.
        setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel);
    }

    /**
     * Keeps the order of tracks. Item ids are positions as text, and only the item at
     * checkedTrack's position is checked.
     */
    private final List buildItems(List tracks, SubtitleTrack checkedTrack) {
        // Found once; null leaves every row unchecked, so every row's pick reaches the callback.
        Integer checkedIndex = indexOfTrack(tracks, checkedTrack);
        // The capacity is the list's size; the 10 applies only to an Iterable that is not a
        // Collection.
        ArrayList items = new ArrayList<SubtitleTrackItem>(CollectionsKt.collectionSizeOrDefault(tracks, 10));
        Iterator it = tracks.iterator();
        int position = 0;
        while (it.hasNext()) {
            Object element = it.next();
            int nextPosition = position + 1;
            // The position turns negative only after int overflow, and throwIndexOverflow then
            // throws.
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // The label is getDisplayName. Only the row at checkedIndex is built checked, which
            // decides whether SubtitleTrackItem invokes the callback.
            SubtitleTrackItem subtitleTrackItem = new SubtitleTrackItem(position, this, (SubtitleTrack) element, StripeFactory.CheckBoxStripeFactory.INSTANCE, ((SubtitleTrack) element).getDisplayName(), checkedIndex != null && position == checkedIndex.intValue());
            items.add(subtitleTrackItem);
            position = nextPosition;
        }
        return items;
    }

    /**
     * Returns the index of the first track whose getId equals that of track, counting two null ids
     * as equal. Returns null for a null track or no match. Example: ids [a, b, b] and a track of
     * id b give 1.
     */
    private final Integer indexOfTrack(List tracks, SubtitleTrack track) {
        Integer result = null;
        if (track == null) {
            return null;
        }
        Iterator it = tracks.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                // Running out of tracks sets -1, which the check below turns into null.
                index = -1;
                break;
            } else if (Intrinsics.areEqual(((SubtitleTrack) it.next()).getId(), track.getId())) {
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
     * Static accessor so that SubtitleTrackItem can reach the private callback.
     */
    public static final Function1 getCallback(SubtitleTrackDialog dialog) {
        return dialog.callback;
    }

    /**
     * Stateless builder of Maybes that show a fresh dialog for each subscription.
     */
    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultconstructormarker) {
            this();
        }

        /**
         * Only bit value 8 is tested; when it is set, scrollTrack becomes null and marker is
         * unused. Example: mask 8 drops scrollTrack, and mask 0 keeps it.
         */
        public static Maybe create$default(Factory factory, Context context, List tracks, SubtitleTrack checkedTrack, SubtitleTrack scrollTrack, int mask, Object marker) {
            return factory.create(context, tracks, checkedTrack, (mask & 8) != 0 ? null : scrollTrack);
        }

        /**
         * Runs once per subscription, so each subscriber gets its own dialog and emitter.
         */
        private static final void showDialog(Context context, List tracks, SubtitleTrack checkedTrack, SubtitleTrack scrollTrack, MaybeEmitter emitter) {
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(tracks, "$tracks");
            Intrinsics.checkNotNullParameter(emitter, "e");
            SubtitleCallback callback = new SubtitleCallback(emitter);
            SubtitleTrackDialog dialog = new SubtitleTrackDialog(context, tracks, checkedTrack, scrollTrack, callback);
            dialog.show();
            // Dismissal completes the Maybe; after an onSuccess from a pick, this onComplete is
            // ignored by the emitter.
            dialog.setOnDismissListener(di -> onDismiss(emitter, di));
            // Disposing the subscription dismisses the dialog, and the resulting onComplete has no
            // effect on the disposed emitter.
            emitter.setCancellable(() -> dismissDialog(dialog));
        }

        private static final void onDismiss(MaybeEmitter emitter, DialogInterface dialogInterface) {
            Intrinsics.checkNotNullParameter(emitter, "$e");
            emitter.onComplete();
        }

        private static final void dismissDialog(SubtitleTrackDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
        }

        public final Maybe create(Context context, List tracks, SubtitleTrack checkedTrack, SubtitleTrack scrollTrack) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(tracks, "tracks");
            // Maybe.create defers showDialog until subscribe, and subscribeOn runs it on the
            // scheduler from Schedulers.getImmediate.
            Maybe subscribeOn = Maybe.create(emitter -> showDialog(context, tracks, checkedTrack, scrollTrack, emitter)).subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(subscribeOn, "subscribeOn(...)");
            return subscribeOn;
        }

        private Factory() {
        }
    }
}
