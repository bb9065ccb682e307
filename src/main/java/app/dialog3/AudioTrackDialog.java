/*
 * Shows a list dialog of audio tracks and turns the user's pick into an RxJava Maybe.
 * Factory.create defers showDialog until subscription. Each run builds a dialog whose
 * AudioTrackCallback sends the picked track to onSuccess; dismissal sends onComplete, and
 * disposing the subscription dismisses the dialog. The constructor builds one checkable
 * AudioTrackItem per track through buildItems. indexOfTrack matches tracks by getId and chooses
 * both the checked row and the scroll position. Items reach the private callback through the
 * static getCallback.
 */
package app.dialog3;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;

import app.ext.DimensionKt;
import app.ext.ResourceKt;

import resources.DialogLayouts;
import resources.DialogStrings;
import resources.DialogStyles;

import app.stripe8.StripeFactory;

import app.views.StripeItemView;

import android.content.Context;
import android.content.DialogInterface;

import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;

import handler.scheduler.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AudioTrackDialog extends StripeItemView {
    /**
     * Shared instance of the stateless Factory. The null fills the constructor's marker parameter,
     * which is ignored and serves only to reach the private constructor.
     */
    public static final Factory Factory = new Factory(null);
    /**
     * Receives the picked track. AudioTrackItem reaches it through the static getCallback because
     * the field is private.
     */
    private final Function1 callback;

    /**
     * checkedTrack is shown as checked. The list scrolls to scrollTrack if it is in tracks,
     * otherwise to checkedTrack, otherwise to position 0. Either track may be null.
     */
    public AudioTrackDialog(Context context, List tracks, AudioTrack checkedTrack, AudioTrack scrollTrack, Function1 callback) {
        super(context, DialogStyles.styleDefault);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        // The minimum content width and the maximum width are both 400 dp, converted to pixels by
        // dpToPxSize.
        setContentMinWidth(DimensionKt.dpToPxSize(400));
        setMaxWidth(DimensionKt.dpToPxSize(400));
        setTitle(DialogStrings.audioTrackTitle);
        List items = buildItems(tracks, checkedTrack);
        int position = 0;
        setItems(items, false);
        Integer index = indexOfTrack(tracks, scrollTrack);
        // If the first lookup is null, the assignment inside the condition runs a second lookup
        // for checkedTrack. Example: with ids [a, b, c], a scrollTrack of id c and a checkedTrack
        // of id a, the result is 2. With scrollTrack null it is 0, from a. If both miss, position
        // stays 0.
        if (index != null || (index = indexOfTrack(tracks, checkedTrack)) != null) {
            position = index.intValue();
        }
        // Item positions equal track positions, so after setItems the index found above names the
        // intended row.
        scrollToPosition(position);
        // The only button is the negative one with the platform cancel text; picks go through the
        // items.
        setButtonTextRes(DialogInterface.BUTTON_NEGATIVE, android.R.string.cancel);
    }

    /**
     * Items keep the order of tracks. Each item's id and label number are its position, counting
     * from 0. Only the item at checkedTrack's position is checked, so a null or missing
     * checkedTrack leaves none checked.
     */
    private final List buildItems(List tracks, AudioTrack checkedTrack) {
        // Found once before the loop; null leaves every item unchecked.
        Integer checkedIndex = indexOfTrack(tracks, checkedTrack);
        // The capacity is the size of tracks, because a List is a Collection; the 10 would apply
        // only to an Iterable that is not a Collection.
        ArrayList items = new ArrayList<AudioTrackItem>(CollectionsKt.collectionSizeOrDefault(tracks, 10));
        Iterator it = tracks.iterator();
        int position = 0;
        while (it.hasNext()) {
            Object element = it.next();
            int nextPosition = position + 1;
            // The position turns negative only after int overflow beyond Integer.MAX_VALUE items,
            // and throwIndexOverflow then throws instead of producing negative ids.
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            AudioTrack track = (AudioTrack) element;
            StripeFactory.CheckBoxStripeFactory checkBoxStripeFactory = StripeFactory.CheckBoxStripeFactory.INSTANCE;
            String title = buildTrackLabel(track, position);
            // Example: with checkedIndex 1, only the second item is built with checked true.
            AudioTrackItem audioTrackItem = new AudioTrackItem(position, this, track, checkBoxStripeFactory, title, checkedIndex != null && position == checkedIndex.intValue());
            items.add(audioTrackItem);
            position = nextPosition;
        }
        return items;
    }

    /**
     * Builds the row label from the audioTrackLabel string formatted with position, plus a suffix
     * made of the non-empty language and title. Example: position 2, language "en" and title
     * "Stereo" give the formatted text followed by ": (en, Stereo)". An empty language gives ":
     * (Stereo)", and both empty give no suffix.
     */
    private final String buildTrackLabel(AudioTrack audioTrack, int position) {
        String formattedString = ResourceKt.getFormattedString(DialogStrings.audioTrackLabel, position);
        Iterable parts = CollectionsKt.listOf(new String[]{audioTrack.getLanguage(), audioTrack.getTitle()});
        ArrayList nonEmptyParts = new ArrayList();
        for (Object element : parts) {
            if (((String) element).length() > 0) {
                nonEmptyParts.add(element);
            }
        }
        // An empty list becomes null so no join happens; joining an empty list would still add the
        // prefix and postfix and yield ": ()".
        ArrayList presentParts = nonEmptyParts.isEmpty() ? null : nonEmptyParts;
        // A limit of -1 means no truncation, so the "..." marker is never added.
        String suffix = presentParts != null ? CollectionsKt.joinToString(presentParts, ", ", ": (", ")", -1, "...", null) : null;
        if (suffix == null) {
            suffix = "";
        }
        return formattedString + suffix;
    }

    /**
     * Matches by getId, not by object identity, and returns the first match. Returns null for a
     * null track or for one that is not in tracks.
     */
    private final Integer indexOfTrack(List tracks, AudioTrack track) {
        Integer result = null;
        if (track == null) {
            return null;
        }
        // areEqual compares ids with equals and counts two null ids as equal.
        Iterator it = tracks.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                // Running out of tracks sets -1, which the check below turns into null.
                index = -1;
                break;
            } else if (Intrinsics.areEqual(((AudioTrack) it.next()).getId(), track.getId())) {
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
     * Static accessor so that AudioTrackItem, a separate class, can reach the private callback.
     */
    public static final Function1 getCallback(AudioTrackDialog dialog) {
        return dialog.callback;
    }

    @Override
    protected int getLayoutResource() {
        return DialogLayouts.trackDialogLayout;
    }

    /**
     * Stateless builder of Maybes that show a fresh dialog for each subscription.
     */
    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultconstructormarker) {
            this();
        }

        /**
         * Kotlin default-argument bridge. Only bit value 8 is tested, and when it is set
         * scrollTrack becomes null; marker is unused. Example: mask 8 drops scrollTrack, and mask
         * 0 keeps it.
         */
        public static Maybe create$default(Factory factory, Context context, List tracks, AudioTrack checkedTrack, AudioTrack scrollTrack, int mask, Object marker) {
            return factory.create(context, tracks, checkedTrack, (mask & 8) != 0 ? null : scrollTrack);
        }

        /**
         * Runs once for each subscription, so each subscriber gets its own dialog and emitter.
         */
        private static final void showDialog(Context context, List tracks, AudioTrack checkedTrack, AudioTrack scrollTrack, MaybeEmitter emitter) {
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(tracks, "$tracks");
            Intrinsics.checkNotNullParameter(emitter, "e");
            AudioTrackCallback cb = new AudioTrackCallback(emitter);
            AudioTrackDialog dlg = new AudioTrackDialog(context, tracks, checkedTrack, scrollTrack, cb);
            dlg.show();
            // Dismissal completes the Maybe. After a pick, onSuccess has already been called, so
            // the emitter ignores this later onComplete. Any dismissal without a pick yields an
            // empty completion.
            dlg.setOnDismissListener(di -> onDismiss(emitter, di));
            // Disposing the subscription dismisses the dialog. The dismiss listener's onComplete
            // then reaches an already disposed emitter and has no effect.
            emitter.setCancellable(() -> dismissDialog(dlg));
        }

        private static final void onDismiss(MaybeEmitter emitter, DialogInterface dialogInterface) {
            Intrinsics.checkNotNullParameter(emitter, "$e");
            emitter.onComplete();
        }

        private static final void dismissDialog(AudioTrackDialog dialog) {
            Intrinsics.checkNotNullParameter(dialog, "$dialog");
            dialog.dismiss();
        }

        public final Maybe create(Context context, List tracks, AudioTrack checkedTrack, AudioTrack scrollTrack) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(tracks, "tracks");
            // Maybe.create defers showDialog until subscribe, and subscribeOn runs that
            // subscription on the scheduler returned by Schedulers.getImmediate.
            Maybe subscribeOn = Maybe.create(emitter -> showDialog(context, tracks, checkedTrack, scrollTrack, emitter)).subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(subscribeOn, "subscribeOn(...)");
            return subscribeOn;
        }

        private Factory() {
        }
    }
}
