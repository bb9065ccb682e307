package tv.evrodor.kartinatv.player.resolver.impl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import tv.evrodor.databinding.ActivityMainLbBinding;
import tv.evrodor.databinding.ActivityMainTouchBinding;
import tv.evrodor.kartinatv.base.dto.playback.FallbackVodHolder;
import tv.evrodor.kartinatv.player.resolver.BaseVideoResolver;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

/** Plays a plain stream address that no provider resolves (prepare, then load its source). */
public final class FallbackVideoResolver extends BaseVideoResolver<FallbackVodHolder> {
    private boolean seekable = true;

    public FallbackVideoResolver(AppCompatActivity activity, ActivityMainLbBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    public FallbackVideoResolver(FragmentActivity activity, ActivityMainTouchBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    /** Takes the item; seekable and pausable tell what its controls allow. */
    public void prepare(FallbackVodHolder holder, boolean seekable, boolean live) {
        item = holder;
        this.seekable = seekable && !live;
    }

    @Override
    public boolean canSeek() {
        return seekable;
    }
}
