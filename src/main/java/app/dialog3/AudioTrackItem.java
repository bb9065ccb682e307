/*
 * Checkable row for one audio track in AudioTrackDialog, whose id is its position as text. When
 * the base class calls isAvailableIn, the row sends its track through the dialog's callback and
 * then dismisses the dialog.
 */
package app.dialog3;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.torrovo.videoplayback.player.model.track.audio.AudioTrack;

import app.stripe8.CheckableStripeItem;
import app.stripe8.StripeFactory;

public final class AudioTrackItem extends CheckableStripeItem {
    final AudioTrackDialog dialog;
    final AudioTrack track;
    private final String index;

    AudioTrackItem(int position, AudioTrackDialog audioTrackDialog, AudioTrack audioTrack, StripeFactory.CheckBoxStripeFactory checkBoxStripeFactory, String title, boolean checked) {
        super(checkBoxStripeFactory, title, null, checked, true);
        this.dialog = audioTrackDialog;
        this.track = audioTrack;
        this.index = String.valueOf(position);
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The callback comes before dismiss, so the track reaches onSuccess before dismissal
        // triggers onComplete, which the emitter then ignores.
        AudioTrackDialog.getCallback(this.dialog).invoke(this.track);
        this.dialog.dismiss();
        return true;
    }

    @Override
    public String getId() {
        return this.index;
    }
}
