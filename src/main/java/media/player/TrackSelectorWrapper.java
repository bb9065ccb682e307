/*
 * Builds a DefaultTrackSelector from a track selection factory chosen by the caller, and makes the
 * parent's protected invalidate callable from outside the class. Such a call asks the player to
 * run track selection again.
 */
package media.player;

import android.content.Context;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

public final class TrackSelectorWrapper extends DefaultTrackSelector {

	public TrackSelectorWrapper(Context context, ExoTrackSelection.Factory trackSelectionFactory) {
		super(context, trackSelectionFactory);
	}

	/**
	 * Exposes the parent's invalidate() under a public, descriptive name.
	 */
	public final void invalidateSelection() {
		super.invalidate();
	}
}
