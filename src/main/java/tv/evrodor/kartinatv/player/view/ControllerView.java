/*
 * Hosts the TV player's video surface inside an aspect-ratio frame, with a bottom strip holding a
 * title and a play/pause button. setPlayer moves the surface from one player to the next. The
 * ControlDispatcher decides the title, whether pausing is allowed and where seeks land. Once the
 * view is attached to a window, a task that reschedules itself reports the position and duration
 * to the progress listener and refreshes the controls each second until detach.
 */
package tv.evrodor.kartinatv.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import tv.evrodor.kartinatv.player.control.ControlDispatcher;

/**
 * The TV screen's player: the video surface and its controls (title, play/pause). The controls
 * ask the dispatcher what to show and hand it the user's actions; while a player is set, its
 * progress goes to the progress listener once a second.
 */
public class ControllerView extends FrameLayout implements SeekController {
    /** Told the player's position and duration while it plays. */
    public interface ProgressListener {
        void onProgress(SimpleExoPlayer player, long positionMs, long durationMs);
    }

    private final AspectRatioFrameLayout frame;
    private final SurfaceView surface;
    private final LinearLayout controls;
    private final TextView title;
    private final Button playPause;
    private SimpleExoPlayer player;
    private ControlDispatcher dispatcher;
    private ProgressListener progressListener;
    private int aspectMode;
    /**
     * Reposts itself even when no player or listener is set, so only the removal in
     * onDetachedFromWindow stops the loop.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && progressListener != null) {
                progressListener.onProgress(player, player.getContentPosition(), player.getDuration());
            }
            updateControls();
            postDelayed(this, 1000L);
        }
    };

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame = new AspectRatioFrameLayout(context);
        surface = new SurfaceView(context);
        frame.addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controls = new LinearLayout(context);
        controls.setId(tv.torrovo.mobile.R.id.controller);
        title = new TextView(context);
        playPause = new Button(context);
        // Toggles from the player's current play-when-ready, so a playing player is asked to
        // pause; with no player, no dispatcher or pausing disabled, the click does nothing.
        playPause.setOnClickListener(v -> {
            if (player != null && dispatcher != null && dispatcher.isPauseEnabled(player)) {
                dispatcher.onPlayPause(player, !player.getPlayWhenReady());
                updateControls();
            }
        });
        controls.addView(title);
        controls.addView(playPause);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Starts hidden; setExpanded(true) is what shows it.
        setVisibility(GONE);
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setPlayer(SimpleExoPlayer player) {
        // Setting the same player again does nothing, so the surface is not cleared and set again
        // on it.
        if (this.player == player) return;
        // The old player lets go of the surface before the new one takes it.
        if (this.player != null) this.player.clearVideoSurfaceView(surface);
        this.player = player;
        if (player != null) player.setVideoSurfaceView(surface);
        updateControls();
    }

    public SurfaceView getSurfaceView() {
        return surface;
    }

    /** A seek by an amount (the double-tap overlay's step) goes to the dispatcher as a seek to the shown position plus it. */
    @Override
    public void seek(SimpleExoPlayer player, long amountMs) {
        if (player == null || dispatcher == null) return;
        // Example: the dispatcher reports 60000 ms and the step is -10000, so the target is 50000;
        // no bounds are applied here.
        dispatcher.onSeek(player, dispatcher.getPosition(player) + amountMs, false);
    }

    public void setControlDispatcher(ControlDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    /** Expanded: the player and its controls show. */
    public void setExpanded(boolean expanded) {
        setVisibility(expanded ? VISIBLE : GONE);
        // Collapsing leaves the controls' own visibility alone; expanding always shows them again.
        if (expanded) controls.setVisibility(VISIBLE);
    }

    public int getAspectMode() {
        return aspectMode;
    }

    /**
     * Only records the mode for getAspectMode; the frame itself changes through setResizeMode.
     */
    public void setAspectMode(int mode) {
        aspectMode = mode;
    }

    public void setResizeMode(int mode) {
        frame.setResizeMode(mode);
    }

    public boolean isControllerVisible() {
        return getVisibility() == VISIBLE && controls.getVisibility() == VISIBLE;
    }

    public void hideController() {
        controls.setVisibility(GONE);
    }

    private void updateControls() {
        // Without both a player and a dispatcher, the title and button keep whatever they last
        // showed.
        if (player == null || dispatcher == null) return;
        title.setText(dispatcher.getTitle(player));
        playPause.setText(player.getPlayWhenReady() ? "Pause" : "Play");
        playPause.setEnabled(dispatcher.isPauseEnabled(player));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progress);
        super.onDetachedFromWindow();
    }
}
