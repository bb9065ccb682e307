/*
 * Inflates layout/you_tube_overlay, optionally adds it to a parent, and keeps its ConstraintLayout
 * root together with the tap circle and the seconds view that YouTubeOverlay drives.
 */
package main.app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import tv.evrodor.kartinatv.player.view.CircleClipTapView;
import tv.evrodor.kartinatv.player.view.SecondsView;
import tv.torrovo.mobile.R;

/** View binding of layout/you_tube_overlay: the views YouTubeOverlay reads. */
public final class YouTubeOverlayBinding {
    public final ConstraintLayout constraintLayout;
    public final CircleClipTapView circleClipTapView;
    public final SecondsView secondsView;

    private YouTubeOverlayBinding(ConstraintLayout root) {
        this.constraintLayout = root;
        this.circleClipTapView = root.findViewById(R.id.circle_clip_tap_view);
        this.secondsView = root.findViewById(R.id.seconds_view);
    }

    public static YouTubeOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false lets parent supply the root's layout params without adding it,
        // leaving addView to attachToParent; the cast throws if the layout's root is not a
        // ConstraintLayout.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.you_tube_overlay, parent, false);
        if (attachToParent) parent.addView(root);
        return new YouTubeOverlayBinding(root);
    }
}
