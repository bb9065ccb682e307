/*
 * Bridges an ExoPlayer 2 player to the leanback glue and the channel fragment. The adapter
 * registers itself as the player's listener and turns state changes into glue callbacks. From
 * attach to detach it runs a main-thread tick that reports the position and checks whether the
 * programme has ended. In TV mode (any mode but 2) positions, the duration and seeks are shifted
 * by the offset the stream started at within the programme, so the glue sees the whole programme
 * while the player knows only its own stream; in recording mode the player's positions pass
 * through unchanged.
 */
package exo.tv;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import androidx.leanback.app.PlaybackChannelFragment;
import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.SurfaceHolderGlueHost;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import tv.evrodor.entities.Channel;
import tv.torrovo.mobile.R;

/**
 * The TV player's adapter over an ExoPlayer 2 player: tells the glue of the player's state and
 * position every updateDelay ms, and the fragment when the programme or the stream ends.
 */
public class ChannelPlayerAdapter extends PlayerAdapter implements Player.Listener {
    private final PlaybackChannelFragment fragment;
    private final Context context;
    private final SimpleExoPlayer player;
    private final int updateDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Channel channel;
    /**
     * Starts at 0, so the adapter is in TV mode until setPlaybackMode(2) is called.
     */
    private int mode;
    /**
     * Where the current stream starts within the programme: set by seekWithinProgram, zeroed by
     * clearProgram, and added to every position reported in TV mode.
     */
    private long programOffsetMs;
    /**
     * The EPG end already reported to the fragment, so each programme end fires programEnded once;
     * -1 means none since the last seekWithinProgram.
     */
    private long endedProgram = -1;
    private boolean progressUpdating;
    private boolean prepared;

    /**
     * Reposts itself every updateDelay ms on the main looper; the programme-end check runs on each
     * tick even while the glue has position updates turned off.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (progressUpdating) getCallback().onCurrentPositionChanged(ChannelPlayerAdapter.this);
            checkProgramEnd();
            handler.postDelayed(this, updateDelay);
        }
    };

    public ChannelPlayerAdapter(PlaybackChannelFragment fragment, Context context, SimpleExoPlayer player,
                                int updateDelay, Channel channel) {
        this.fragment = fragment;
        this.context = context;
        this.player = player;
        this.updateDelay = updateDelay;
        this.channel = channel;
        player.addListener(this);
    }

    /** In TV mode, once the position passes the programme's end the fragment moves on to the next programme. */
    private void checkProgramEnd() {
        // The fragment's channel, when it has one, wins over the one given to the constructor or
        // to seekWithinProgram.
        Channel current = fragment.getChannel();
        if (current != null) channel = current;
        if (!isTvMode() || channel == null || !channel.hasTimeLine() || channel.getEpgEnd() <= 0) return;
        long end = channel.getEpgEnd();
        // EPG times are in seconds: with epgStart 1000, epgEnd 4600 and a position of 630000 ms,
        // 1000 + 630 = 1630 is short of 4600, so nothing fires yet.
        if (end != endedProgram && channel.getEpgStart() + getCurrentPosition() / 1000 >= end) {
            endedProgram = end;
            fragment.programEnded(channel, end);
        }
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
        if (host instanceof SurfaceHolderGlueHost) {
            ((SurfaceHolderGlueHost) host).setSurfaceHolderCallback(new VideoCallback());
        }
        handler.post(tick);
    }

    @Override
    public void onDetachedFromHost() {
        handler.removeCallbacks(tick);
        super.onDetachedFromHost();
    }

    @Override
    public void play() {
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        player.setPlayWhenReady(false);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public long getDuration() {
        // The programme's length comes from the EPG: start 1000 and end 4600 give 3600 s, reported
        // as 3600000 ms; without a usable EPG the stream's own duration is used.
        if (isTvMode() && channel != null && channel.getEpgEnd() > channel.getEpgStart() && channel.getEpgStart() > 0) {
            return (channel.getEpgEnd() - channel.getEpgStart()) * 1000L;
        }
        long duration = player.getDuration();
        // An unknown stream duration is reported as -1.
        return duration == C.TIME_UNSET ? -1 : duration;
    }

    @Override
    public long getCurrentPosition() {
        return (isTvMode() ? programOffsetMs : 0) + player.getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        return (isTvMode() ? programOffsetMs : 0) + player.getBufferedPosition();
    }

    @Override
    public void seekTo(long positionInMs) {
        // Maps a programme position back to the stream: with an offset of 600000 ms, a seek to
        // 900000 becomes 300000, and one to 100000 is clamped to 0 because the stream holds
        // nothing before its start.
        player.seekTo(Math.max(0, isTvMode() ? positionInMs - programOffsetMs : positionInMs));
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        progressUpdating = enabled;
    }

    @Override
    public long getTimeShift() {
        return getCurrentPosition();
    }

    @Override
    public boolean isTvMode() {
        return mode != 2;
    }

    @Override
    public void clearProgram() {
        programOffsetMs = 0;
    }

    @Override
    public void showError() {
        getCallback().onError(this, 0, context.getString(R.string.error_generic));
    }

    @Override
    public void setPlaybackMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void seekWithinProgram(Channel channel, long offsetSeconds) {
        this.channel = channel;
        endedProgram = -1;
        if (isTvMode()) {
            // In TV mode this only records where the new stream starts and sends no seek to the
            // player; without an EPG start the offset stays 0, and a negative offset counts as 0.
            programOffsetMs = channel.getEpgStart() > 0 ? Math.max(0, offsetSeconds) * 1000L : 0;
        } else {
            player.seekTo(Math.max(0, offsetSeconds) * 1000L);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // Once ready, the adapter stays prepared through rebuffering; buffering before the first
        // ready state, idle and ended all count as not prepared.
        boolean nowPrepared = state == Player.STATE_READY || state == Player.STATE_BUFFERING && prepared;
        if (nowPrepared != prepared) {
            prepared = nowPrepared;
            getCallback().onPreparedStateChanged(this);
        }
        getCallback().onBufferingStateChanged(this, state == Player.STATE_BUFFERING);
        getCallback().onPlayStateChanged(this);
        if (state == Player.STATE_ENDED) {
            // The glue hears of completion before the fragment does.
            getCallback().onPlayCompleted(this);
            fragment.onPlayCompleted();
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        getCallback().onPlayStateChanged(this);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        getCallback().onError(this, error.type, error.getMessage());
    }

    /** Hands the fragment's surface (a SurfaceView's, or a TextureView's in texture mode) to the player. */
    private final class VideoCallback implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
        private Surface textureSurface;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setVideoSurfaceHolder(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            player.clearVideoSurfaceHolder(holder);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // The texture's Surface is kept so that the same one can be cleared from the player
            // when the texture goes.
            textureSurface = new Surface(surface);
            player.setVideoSurface(textureSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            player.clearVideoSurface(textureSurface);
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }
}
