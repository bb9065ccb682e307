/*
 * Plays an Obretro VOD holder through the shared base resolver; the class adds only its holder
 * type, two constructors and a typed play.
 */
package tv.evrodor.kartinatv.player.resolver.impl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import tv.evrodor.databinding.ActivityMainLbBinding;
import tv.evrodor.databinding.ActivityMainTouchBinding;
import tv.evrodor.kartinatv.base.dto.playback.ObretroVodHolder;
import tv.evrodor.kartinatv.player.resolver.BaseVideoResolver;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

/** Plays a Obretro item. */
public final class ObretroVideoResolver extends BaseVideoResolver<ObretroVodHolder> {
    /**
     * For the lean-back main layout; the arguments go unchanged to the base.
     */
    public ObretroVideoResolver(AppCompatActivity activity, ActivityMainLbBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    /**
     * For the touch main layout, with the same hand-off.
     */
    public ObretroVideoResolver(FragmentActivity activity, ActivityMainTouchBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    /**
     * Passes the holder to the inherited start unchanged.
     */
    public void play(ObretroVodHolder holder) {
        start(holder);
    }
}
