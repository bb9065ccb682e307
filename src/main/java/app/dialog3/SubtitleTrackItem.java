/*
 * Checkable row for one subtitle track in SubtitleTrackDialog, with its position as text for an
 * id. When the base class calls isAvailableIn, an unchecked row passes its track to the dialog's
 * callback, and every row then dismisses the dialog.
 */
package app.dialog3;

import kotlin.jvm.internal.Intrinsics;

import app.subtitles.SubtitleTrack;

import android.content.Context;

import app.stripe8.CheckableStripeItem;
import app.stripe8.StripeFactory;

public final class SubtitleTrackItem extends CheckableStripeItem {
    final SubtitleTrackDialog dialog;
    final SubtitleTrack track;
    private final String index;

    SubtitleTrackItem(int position, SubtitleTrackDialog subtitleTrackDialog, SubtitleTrack subtitleTrack, StripeFactory.CheckBoxStripeFactory checkBoxStripeFactory, String title, boolean checked) {
        super(checkBoxStripeFactory, title, null, checked, true);
        this.dialog = subtitleTrackDialog;
        this.track = subtitleTrack;
        this.index = String.valueOf(position);
    }

    @Override
    protected boolean isAvailableIn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // re-selecting the already checked track only closes the dialog
        if (!getChecked()) {
            // Skipping the callback means no onSuccess, so the dismissal below completes
            // SubtitleTrackDialog's Maybe empty instead of with this track.
            SubtitleTrackDialog.getCallback(this.dialog).invoke(this.track);
        }
        this.dialog.dismiss();
        return true;
    }

    @Override
    public String getId() {
        return this.index;
    }
}
