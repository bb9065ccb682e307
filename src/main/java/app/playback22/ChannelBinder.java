package app.playback22;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgChannel;
import com.selnolix.model.playback.PlaybackData;

/**
 * Mutates the PlaybackData in place, setting its video flag from the bound channel's isTv, and
 * returns the same instance.
 */
final class ChannelBinder extends Lambda implements Function1 {
    final EpgChannel channel;

    ChannelBinder(EpgChannel epgChannel) {
        super(1);
        this.channel = epgChannel;
    }


    @Override
    public Object invoke(Object playbackData) {
        return bindChannel((PlaybackData) playbackData);
    }

    public final PlaybackData bindChannel(PlaybackData it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.setVideo(this.channel.isTv());
        return it;
    }
}
