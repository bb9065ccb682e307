package exo.tv;

import tv.evrodor.entities.Channel;

/**
 * The TV player's leanback adapter with the channel's programme: in TV mode positions count from
 * the programme's start and a seek asks for a new stream; otherwise (a recording) the stream seeks.
 */
public abstract class PlayerAdapter extends androidx.leanback.media.PlayerAdapter {
    /** Position within the current programme, in milliseconds. */
    public abstract long getTimeShift();

    public abstract boolean isTvMode();

    /** Forgets where the stream starts in its programme. */
    public abstract void clearProgram();

    public abstract void showError();

    /** 0: a live or archive stream of the channel; 2: a recorded (teleteka) programme. */
    public abstract void setPlaybackMode(int mode);

    /** The stream starts offsetSeconds into the channel's current programme. */
    public abstract void seekWithinProgram(Channel channel, long offsetSeconds);
}
