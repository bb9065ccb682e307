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

/**
 * Dialog that lists audio tracks as checkable items. Picking one passes the track to callback and
 * closes the dialog. The Factory wraps this in a Maybe.
 */
public final class AudioTrackDialog extends StripeItemView {
    public static final Factory Factory = new Factory(null);
    private final Function1 callback;

    /**
     * audioTrack is shown as checked. The list scrolls to audioTrack2 if it is in list, otherwise
     * to audioTrack, otherwise to position 0. Either track may be null.
     */
    public AudioTrackDialog(Context context, List list, AudioTrack audioTrack, AudioTrack audioTrack2, Function1 callback) {
        super(context, DialogStyles.styleDefault);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "tracks");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.callback = callback;
        // Min and max width are both 400 dp, which fixes the content width.
        setContentMinWidth(DimensionKt.dpToPxSize(400));
        setMaxWidth(DimensionKt.dpToPxSize(400));
        setTitle(DialogStrings.audioTrackTitle);
        List list2 = buildItems(list, audioTrack);
        int i = 0;
        setItems(list2, false);
        Integer integer = indexOfTrack(list, audioTrack2);
        if (integer != null || (integer = indexOfTrack(list, audioTrack)) != null) {
            i = integer.intValue();
        }
        scrollToPosition(i);
        // -2 is DialogInterface.BUTTON_NEGATIVE.
        setButtonTextRes(-2, android.R.string.cancel);
    }

    /**
     * Items keep the order of list. Each item's id and label number are its position, counting
     * from 0. Only the item at audioTrack's position is checked, so a null or missing audioTrack
     * leaves none checked.
     */
    private final List buildItems(List list, AudioTrack audioTrack) {
        Integer integer = indexOfTrack(list, audioTrack);
        ArrayList list2 = new ArrayList<AudioTrackItem>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        int i = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int i2 = i + 1;
            // Only reached if the position counter overflows int.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            AudioTrack audioTrack2 = (AudioTrack) next;
            StripeFactory.CheckBoxStripeFactory checkBoxStripeFactory = StripeFactory.CheckBoxStripeFactory.INSTANCE;
            String title = buildTrackLabel(audioTrack2, i);
            AudioTrackItem audioTrackItem = new AudioTrackItem(i, this, audioTrack2, checkBoxStripeFactory, title, integer != null && i == integer.intValue());
            list2.add(audioTrackItem);
            i = i2;
        }
        return list2;
    }

    /**
     * Appends the non-empty parts of language and title in brackets. Language "eng" with title
     * "Stereo" gives ": (eng, Stereo)", "eng" alone gives ": (eng)", and two empty parts add
     * nothing.
     */
    private final String buildTrackLabel(AudioTrack audioTrack, int i) {
        String formattedString = ResourceKt.getFormattedString(DialogStrings.audioTrackLabel, i);
        Iterable parts = CollectionsKt.listOf(new String[]{audioTrack.getLanguage(), audioTrack.getTitle()});
        ArrayList arrayList = new ArrayList();
        for (Object element : parts) {
            if (((String) element).length() > 0) {
                arrayList.add(element);
            }
        }
        ArrayList arrayList2 = arrayList.isEmpty() ? null : arrayList;
        String string = arrayList2 != null ? CollectionsKt.joinToString(arrayList2, ", ", ": (", ")", -1, "...", null) : null;
        if (string == null) {
            string = "";
        }
        return formattedString + string;
    }

    /**
     * Matches by getId, not by object identity, and returns the first match. Returns null for a
     * null track or for one that is not in list.
     */
    private final Integer indexOfTrack(List list, AudioTrack audioTrack) {
        Integer num = null;
        if (audioTrack == null) {
            return null;
        }
        Iterator it = list.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (Intrinsics.areEqual(((AudioTrack) it.next()).getId(), audioTrack.getId())) {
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
     * Lets AudioTrackItem reach the private callback.
     */
    public static final Function1 getCallback(AudioTrackDialog audioTrackDialog) {
        return audioTrackDialog.callback;
    }

    @Override
    protected int getLayoutResource() {
        return DialogLayouts.trackDialogLayout;
    }

    public static final class Factory {
        public Factory(DefaultConstructorMarker defaultconstructormarker) {
            this();
        }

        /**
         * Bit 8 of the mask marks the fourth parameter as omitted, and it then defaults to null.
         */
        public static Maybe create$default(Factory factory, Context context, List list, AudioTrack audioTrack, AudioTrack audioTrack2, int i, Object obj) {
            return factory.create(context, list, audioTrack, (i & 8) != 0 ? null : audioTrack2);
        }

        /**
         * The emitter succeeds with the picked track. Closing the dialog without a pick completes
         * it empty. Disposing the subscriber dismisses the dialog.
         */
        private static final void showDialog(Context context, List tracks, AudioTrack audioTrack, AudioTrack audioTrack2, MaybeEmitter emitter) {
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(tracks, "$tracks");
            Intrinsics.checkNotNullParameter(emitter, "e");
            AudioTrackCallback cb = new AudioTrackCallback(emitter);
            AudioTrackDialog dlg = new AudioTrackDialog(context, tracks, audioTrack, audioTrack2, cb);
            dlg.show();
            dlg.setOnDismissListener(di -> onDismiss(emitter, di));
            emitter.setCancellable(() -> dismissDialog(dlg));
        }

        private static final void onDismiss(MaybeEmitter maybeEmitter, DialogInterface dialogInterface) {
            Intrinsics.checkNotNullParameter(maybeEmitter, "$e");
            maybeEmitter.onComplete();
        }

        private static final void dismissDialog(AudioTrackDialog audioTrackDialog) {
            Intrinsics.checkNotNullParameter(audioTrackDialog, "$dialog");
            audioTrackDialog.dismiss();
        }

        /**
         * Each subscription builds and shows a new dialog.
         */
        public final Maybe create(Context context, List list, AudioTrack audioTrack, AudioTrack audioTrack2) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(list, "tracks");
            Maybe subscribeOn = Maybe.create(emitter -> showDialog(context, list, audioTrack, audioTrack2, emitter)).subscribeOn(Schedulers.getImmediate());
            Intrinsics.checkNotNullExpressionValue(subscribeOn, "subscribeOn(...)");
            return subscribeOn;
        }

        private Factory() {
        }
    }
}
