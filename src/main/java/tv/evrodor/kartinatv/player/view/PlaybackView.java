/*
 * Builds the phone player's view in code: a ControllerView fills it, and a horizontal progress bar
 * and a hidden bottom group sit above it at the bottom edge. Player, dispatcher, progress listener
 * and resize mode pass straight through to the ControllerView, which owns the player and the
 * surface. Hiding the controller tells the registered visibility listener. The touch and
 * controller flags are kept here for the host to read back.
 */
package tv.evrodor.kartinatv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;

import tv.evrodor.kartinatv.player.control.ControlDispatcher;
import tv.torrovo.mobile.R;

/**
 * The phone screen's player view: the shared player's surface and controls (a ControllerView,
 * id exo_controller), a thin progress bar (id progress) shown while the controls are hidden, and
 * the group of fullscreen-only controls (id bottom_group). The host decides when touches and the
 * controls count.
 */
public class PlaybackView extends FrameLayout {
    private final ControllerView controller;
    /**
     * Told only of hiding (GONE); nothing in this view reports the controller showing.
     */
    private PlayerControlView.VisibilityListener visibilityListener;
    private boolean ignoreTouch;
    private boolean ignoreSideTouch;
    private boolean canShowController = true;
    private boolean useController = true;
    private boolean controllerAutoHide = true;
    private boolean fullscreen;

    public PlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        controller = new ControllerView(context, null);
        controller.setId(R.id.exo_controller);
        // Added first, so the progress bar and bottom group, which are added later, draw above the
        // video.
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Overrides ControllerView's initial GONE so the surface and controls are visible from the
        // start.
        controller.setExpanded(true);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(R.id.progress);
        // The bar's value is read against a maximum of 100.
        progress.setMax(100);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        View bottomGroup = new FrameLayout(context);
        bottomGroup.setId(R.id.bottom_group);
        // Stays hidden until onOrientationChange reports fullscreen.
        bottomGroup.setVisibility(GONE);
        addView(bottomGroup, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public ControllerView getControllerView() {
        return controller;
    }

    public SimpleExoPlayer getPlayer() {
        return controller.getPlayer();
    }

    public void setPlayer(SimpleExoPlayer player) {
        controller.setPlayer(player);
    }

    public void setControlDispatcher(ControlDispatcher dispatcher) {
        controller.setControlDispatcher(dispatcher);
    }

    public void setProgressUpdateListener(ControllerView.ProgressListener listener) {
        controller.setProgressListener(listener);
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    /** Shows the surface: the player's first frame replaces the black shutter. */
    public void closeShutter() {
        // Only changes the controller's visibility; the player and surface stay as they are.
        controller.setVisibility(VISIBLE);
    }

    public void hideController() {
        controller.hideController();
        if (visibilityListener != null) visibilityListener.onVisibilityChange(GONE);
    }

    public void hideControls() {
        // Takes the same path as hideController, so the visibility listener is told too.
        hideController();
    }

    public void setControllerAutoHide(boolean autoHide) {
        controllerAutoHide = autoHide;
    }

    public boolean getIgnoreTouch() {
        return ignoreTouch;
    }

    public void setIgnoreTouch(boolean ignoreTouch) {
        this.ignoreTouch = ignoreTouch;
    }

    public boolean getIgnoreSideTouch() {
        return ignoreSideTouch;
    }

    public void setIgnoreSideTouch(boolean ignoreSideTouch) {
        this.ignoreSideTouch = ignoreSideTouch;
    }

    public boolean getCanShowController() {
        return canShowController;
    }

    public void setCanShowController(boolean canShowController) {
        this.canShowController = canShowController;
        // Goes through this view's hideController, so the visibility listener hears GONE.
        if (!canShowController) hideController();
    }

    public boolean getUseController() {
        return useController;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
        // Hides the controls on the ControllerView directly, so, unlike setCanShowController, the
        // visibility listener is not told.
        if (!useController) controller.hideController();
    }

    public int getResizeMode() {
        return controller.getAspectMode();
    }

    public void setResizeMode(int mode) {
        // Records the mode so getResizeMode can return it, then applies it to the aspect frame.
        controller.setAspectMode(mode);
        controller.setResizeMode(mode);
    }

    public View getVideoSurfaceView() {
        return controller.getSurfaceView();
    }

    /** Fullscreen (landscape) or not: the fullscreen-only controls show only in fullscreen. */
    public void onOrientationChange(boolean fullscreen) {
        this.fullscreen = fullscreen;
        // Looks the group up by the id the constructor gave it.
        findViewById(R.id.bottom_group).setVisibility(fullscreen ? VISIBLE : GONE);
    }
}
