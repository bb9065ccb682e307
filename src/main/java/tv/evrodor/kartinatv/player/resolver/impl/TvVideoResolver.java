package tv.evrodor.kartinatv.player.resolver.impl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import tv.evrodor.databinding.ActivityMainLbBinding;
import tv.evrodor.databinding.ActivityMainTouchBinding;
import tv.evrodor.kartinatv.player.resolver.BaseVideoResolver;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.tv.dto.ChannelData;

/**
 * Plays a channel live or a programme from the archive (the stream address the TV screen resolved).
 * Live can be neither sought nor paused in place: a pause drops the stream, and play loads it again.
 */
public final class TvVideoResolver extends BaseVideoResolver<ChannelData> {
    public TvVideoResolver(AppCompatActivity activity, ActivityMainLbBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    public TvVideoResolver(FragmentActivity activity, ActivityMainTouchBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    public void play(ChannelData channel) {
        item = channel;
        load(source(), channel.getSeek());
    }

    @Override
    public boolean canSeek() {
        return item != null && item.isArchive();
    }

    @Override
    public boolean shouldReload(boolean playWhenReady) {
        return !playWhenReady && !canSeek();
    }

    @Override
    public void onPlayStateChanged(long position, boolean playWhenReady) {
        if (playWhenReady && !canSeek() && item != null) load(source(), null);
    }

    @Override
    public String subtitle() {
        return item == null || item.getEpgItem() == null ? "" : item.getEpgItem().getTitle();
    }
}
