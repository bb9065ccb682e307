package exo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import tv.torrovo.mobile.R;
import tv.evrodor.entities.Channel;

/**
 * The old players' video view: the library's player view with the channel's programme timeline.
 * Its position is the time since the start of the programme shown: the offset the stream started
 * at (setProgramPosition) plus what the player has played since. The guide key asks the screen for
 * its EPG overlay.
 */
public class ChannelPlayerView extends PlayerView {
    /** 0 live or archive of a channel, 2 a recorded (teleteka) programme, as the screen sets it. */
    private int playbackMode;
    private long programOffsetMs;
    private InfoOverlayListener infoOverlayListener;

    public ChannelPlayerView(Context context) {
        this(context, null);
    }

    public ChannelPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setInfoOverlayListener(InfoOverlayListener listener) {
        infoOverlayListener = listener;
    }

    public final void setPlaybackMode(int mode) {
        playbackMode = mode;
    }

    /** The stream now starting begins offsetSeconds into the channel's current programme. */
    public final void setProgramPosition(Channel channel, long offsetSeconds) {
        programOffsetMs = Math.max(0, offsetSeconds) * 1000L;
    }

    /** Milliseconds since the start of the programme shown. */
    public final long getCurrentPosition() {
        Player player = getPlayer();
        return programOffsetMs + (player != null ? Math.max(0, player.getCurrentPosition()) : 0);
    }

    /** A recorded programme starts at its beginning. */
    public final void resetTimeline() {
        programOffsetMs = 0;
    }

    /** The programme ended: the next one starts at its beginning. */
    public final void resetProgress() {
        programOffsetMs = 0;
    }

    public final void showLoading(boolean loading) {
        View buffering = findViewById(R.id.exo_buffering);
        if (buffering != null) buffering.setVisibility(loading ? VISIBLE : GONE);
        if (loading) setCustomErrorMessage(null);
    }

    /** The stream could not be had: the loading wheel goes and the error text shows. */
    public final void showError() {
        showLoading(false);
        setCustomErrorMessage(getContext().getString(R.string.error_generic));
    }

    /** Playback stopped: nothing is loading any more. */
    public final void stop() {
        showLoading(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_GUIDE && infoOverlayListener != null) {
            if (event.getAction() == KeyEvent.ACTION_UP) infoOverlayListener.showEpgOverlay();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
