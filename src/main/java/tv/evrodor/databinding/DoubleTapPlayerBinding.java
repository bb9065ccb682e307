/*
 * Inflates the double_tap_player merge layout straight into the given parent and then finds the
 * seek overlay among that parent's children.
 */
package tv.evrodor.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import tv.evrodor.kartinatv.player.view.YouTubeOverlay;
import tv.torrovo.mobile.R;

/** View binding of layout/double_tap_player (a merge into DoubleTapPlayerView): its seek overlay. */
public final class DoubleTapPlayerBinding {
    public final YouTubeOverlay seekOverlay;

    private DoubleTapPlayerBinding(ViewGroup parent) {
        this.seekOverlay = parent.findViewById(R.id.seekOverlay);
    }

    public static DoubleTapPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is always attached, whatever attachToParent says, because a merge layout can
        // only be inflated into a non-null parent.
        inflater.inflate(R.layout.double_tap_player, parent, true);
        return new DoubleTapPlayerBinding(parent);
    }
}
