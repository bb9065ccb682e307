/*
 * Builds a dialog of checkable video-track rows and exposes it as an RxJava Maybe.
 * TrackDialogFactory.create wraps showDialog in Maybe.create, so each subscription constructs a
 * TrackSelectionDialog whose callback is a VideoTrackCallback around the emitter. The constructor
 * orders the tracks and builds one TrackItem per track, using findTrackIndex to mark the current
 * one. It then scrolls to the hint row or the current row. A row's track reaches the emitter
 * through the callback, any dismissal completes the Maybe, and cancelling the subscription
 * dismisses the dialog.
 */
package app.dialog3;

import app.ext.DimensionKt;

import app.res.ids.StringIds;
import resources.DialogStyles;

import app.stripe8.CheckableStripeItem;
import app.stripe8.StripeFactory;

import app.views.StripeItemView;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import android.content.Context;
import android.content.DialogInterface;

import com.torrovo.videoplayback.player.model.track.video.VideoTrack;

import handler.scheduler.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lists video tracks as checkable rows. Auto tracks come first, then the other tracks after
 * passing through CollectionsKt.sorted. Picking a row hands its track to callback and closes the
 * dialog.
 */
public final class TrackSelectionDialog extends StripeItemView {
    /**
     * Single shared factory instance; the null argument only selects the marker constructor, which
     * delegates to the private one.
     */
    public static final TrackDialogFactory Companion = new TrackDialogFactory(null);
    /**
     * Receives the track of a row; set once in the constructor and read by TrackItem and
     * getCallback.
     */
    private final Function1 callback;

    public static final class TrackDialogFactory {
        private TrackDialogFactory() {
        }

        public TrackDialogFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Bit 8 of mask marks the fourth argument of create as omitted, so hintSelection becomes
         * null. No other bit of mask is read, and marker is not read.
         */
        public static Maybe createDefault$default(TrackDialogFactory factory, Context context, List tracks, VideoTrack currentTrack, VideoTrack hintSelection, int mask, Object marker) {
            if ((mask & 8) != 0) {
                hintSelection = null;
            }
            return factory.create(context, tracks, currentTrack, hintSelection);
        }

        /**
         * Each run builds and shows a new dialog bound to emitter, so separate runs never share a
         * dialog.
         */
        private static final void showDialog(Context context, List tracks, VideoTrack selectedTrack, VideoTrack hintSelection, MaybeEmitter emitter) {
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(tracks, "$tracks");
            Intrinsics.checkNotNullParameter(emitter, "e");
            TrackSelectionDialog dialog = new TrackSelectionDialog(context, tracks, selectedTrack, hintSelection, new VideoTrackCallback(emitter));
            dialog.show();
            // This fires on every dismissal, after a pick as well as on cancel. onClick calls the
            // callback before dismiss, so for a picked track onSuccess comes before onComplete.
            dialog.setOnDismissListener(dialogInterface -> onDismiss(emitter, dialogInterface));
            // dismisses the dialog when the subscription is cancelled
            emitter.setCancellable(() -> dismissDialog(dialog));
        }

        private static final void onDismiss(MaybeEmitter emitter, DialogInterface dialogInterface) {
            Intrinsics.checkNotNullParameter(emitter, "$e");
            emitter.onComplete();
        }

        private static final void dismissDialog(TrackSelectionDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
        }

        /**
         * Nothing is built here; the dialog exists only once the lambda passed to Maybe.create runs.
         * currentTrack and hintSelection may be null.
         */
        public final Maybe create(final Context context, final List tracks, final VideoTrack currentTrack, final VideoTrack hintSelection) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(tracks, "tracks");
            // subscribeOn makes the showDialog lambda run at subscription time on the scheduler
            // from Schedulers.getImmediate(); currentTrack is passed on as the selectedTrack
            // argument.
            Maybe maybe = Maybe.create(emitter -> showDialog(context, tracks, currentTrack, hintSelection, emitter)).subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(maybe, "subscribeOn(...)");
            return maybe;
        }
    }

    /**
     * One row per track. Its id is its position in the ordered list as text, so ids run "0", "1",
     * ... and no two rows in one dialog share an id.
     */
    public final class TrackItem extends CheckableStripeItem {
        final TrackSelectionDialog dialog;
        private final String label;
        final VideoTrack track;

        TrackItem(int index, TrackSelectionDialog dialog, VideoTrack track, StripeFactory.CheckBoxStripeFactory checkBoxStripeFactory, String title, boolean checked) {
            super(checkBoxStripeFactory, title, null, checked, true);
            this.dialog = dialog;
            this.track = track;
            this.label = String.valueOf(index);
        }

        /**
         * Every call passes this row's track to the outer dialog's callback and then dismisses the
         * dialog, so with VideoTrackCallback the emitter gets onSuccess before the dismiss
         * listener completes it. The result is always true.
         */
        @Override
        protected boolean isAvailableIn(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            TrackSelectionDialog.this.callback.invoke(this.track);
            this.dialog.dismiss();
            return true;
        }

        @Override
        public String getId() {
            return this.label;
        }
    }

    public TrackSelectionDialog(Context context, List tracks, VideoTrack currentTrack, VideoTrack hintSelection, Function1 callback) {
        super(context, DialogStyles.styleDefault);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        // Minimum and maximum width are the same 400 dp converted to pixels, so the content width
        // is pinned to that size.
        setContentMinWidth(DimensionKt.dpToPxSize(400));
        setMaxWidth(DimensionKt.dpToPxSize(400));
        // The two passes split tracks by isAuto and keep the input order inside the auto group;
        // only the non-auto group is reordered, by natural ordering through CollectionsKt.sorted.
        // Example: [X non-auto, A auto, B auto] becomes [A, B, X].
        Collection autoTrackList = new ArrayList();
        for (Object element : tracks) {
            VideoTrack track = (VideoTrack) element;
            if (track.isAuto()) {
                autoTrackList.add(element);
            }
        }
        Collection autoTracks = (List) autoTrackList;
        Collection otherTracks = new ArrayList();
        for (Object element : tracks) {
            VideoTrack track = (VideoTrack) element;
            if (!track.isAuto()) {
                otherTracks.add(element);
            }
        }
        // Row positions, checked state and scroll position all index into this combined list, not
        // into tracks.
        List list = CollectionsKt.plus(autoTracks, CollectionsKt.sorted(otherTracks));
        setTitle(StringIds.stringBrightness);
        List items = buildItems(list, currentTrack);
        setItems(items, false);
        // Scroll target is the hint row if hintSelection is non-null and found by id, else the
        // current track's row, else row 0. Example: with no hint and the current track at index 2,
        // position is 2.
        Integer hintIndex = findTrackIndex(list, hintSelection);
        int position = hintIndex != null ? hintIndex.intValue() : 0;
        if (hintIndex == null) {
            Integer currentIndex = findTrackIndex(list, currentTrack);
            position = currentIndex != null ? currentIndex.intValue() : 0;
        }
        scrollToPosition(position);
        // The negative button gets the platform cancel text.
        setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel);
    }

    /**
     * Builds one TrackItem per track in list order. The current track's index is looked up once,
     * before the loop, and only the row at that position is created checked.
     */
    private final List buildItems(List tracks, VideoTrack currentTrack) {
        final Integer selectedIndex = findTrackIndex(tracks, currentTrack);
        Collection items = new ArrayList(CollectionsKt.collectionSizeOrDefault(tracks, 10));
        Iterator iterator = tracks.iterator();
        int nextIndex = 0;
        while (true) {
            int position = nextIndex;
            if (iterator.hasNext()) {
                Object element = iterator.next();
                int itemIndex = nextIndex;
                nextIndex++;
                // nextIndex turns negative only after more than Integer.MAX_VALUE elements;
                // throwIndexOverflow then throws instead of building a row with a negative index.
                if (itemIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                VideoTrack track = (VideoTrack) element;
                StripeFactory.CheckBoxStripeFactory factory = StripeFactory.CheckBoxStripeFactory.INSTANCE;
                String label = track.getLabel();
                boolean checked = true;
                // Example: selectedIndex 1 checks only the row at position 1; a null
                // selectedIndex, from a null or unmatched currentTrack, leaves every row
                // unchecked.
                if (selectedIndex == null || position != selectedIndex.intValue()) {
                    checked = false;
                }
                items.add(new TrackItem(position, this, track, factory, label, checked));
            } else {
                return (List) items;
            }
        }
    }

    /**
     * Returns the index of the first track whose getId() equals track's id, compared with
     * null-safe Intrinsics.areEqual, or null when track is null or nothing matches. Duplicate ids
     * resolve to the earliest position.
     */
    private final Integer findTrackIndex(List tracks, VideoTrack track) {
        if (track == null) {
            return null;
        }
        Iterator iterator = tracks.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            if (Intrinsics.areEqual(((VideoTrack) iterator.next()).getId(), track.getId())) {
                return Integer.valueOf(index);
            }
            index++;
        }
        return null;
    }

    /**
     * Static accessor that gives code outside the instance the private callback field.
     */
    public static final Function1 getCallback(TrackSelectionDialog dialog) {
        return dialog.callback;
    }
}
