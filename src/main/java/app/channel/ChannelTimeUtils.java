package app.channel;

import app.clock.TimeSync;

import com.selnolix.model.epg.EpgChannel;

/** Times of a channel as its viewers see them. */
public final class ChannelTimeUtils {
    private ChannelTimeUtils() {
    }

    /** The moment on air on the channel: now, moved back by the channel's time shift. */
    public static long timeOf(EpgChannel channel) {
        return TimeSync.Companion.getInstance().getCurrentTime() - channel.getCurrentTime();
    }
}
