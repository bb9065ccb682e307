package exo;

import android.app.Activity;

import exo.ui.ChannelPlayerView;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.torrovo.ChannelUrl;

/**
 * The channel a player screen shows and the stream it plays. The first channel is the one the
 * screen was started with (extra "channel"); the stream URL is the one the middleware answered for
 * it, kept on the channel until another channel or programme is set.
 */
public final class ChannelController {
    private Channel channel;
    private ChannelPlayerView view;

    public ChannelController(Activity activity) {
        channel = activity.getIntent().getParcelableExtra("channel");
    }

    public Channel getChannel() {
        return channel;
    }

    /** Makes the channel the current one; its stream is asked for again. */
    public void setChannel(Channel channel) {
        this.channel = channel;
        channel.cleanUrl();
    }

    public void setStream(Channel channel, ChannelUrl url, ChannelPlayerView view) {
        setStream(channel, url, view, false);
    }

    /**
     * Plays the answered stream of the channel (a recorded programme when teleteka); a null url
     * keeps the stream the channel has.
     */
    public void setStream(Channel channel, ChannelUrl url, ChannelPlayerView view, boolean teleteka) {
        this.channel = channel;
        if (url != null) channel.setUrl(url.getUrl());
        if (!teleteka) channel.setTeleteka(null);
        attachView(view);
    }

    public void attachView(ChannelPlayerView view) {
        this.view = view;
    }

    public String getStreamUrl() {
        return channel == null ? null : channel.getUrl();
    }

    /** Playback stopped: the view no longer follows this channel. */
    public void stop() {
        view = null;
    }
}
