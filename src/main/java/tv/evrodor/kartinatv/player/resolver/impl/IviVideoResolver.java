/*
 * Plays an IviVodHolder item in the shared player from either the TV screen's binding or the
 * phone's. The base resolver's loading, seeking and position handling are used unchanged.
 */
package tv.evrodor.kartinatv.player.resolver.impl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import tv.evrodor.databinding.ActivityMainLbBinding;
import tv.evrodor.databinding.ActivityMainTouchBinding;
import tv.evrodor.kartinatv.base.dto.playback.IviVodHolder;
import tv.evrodor.kartinatv.player.resolver.BaseVideoResolver;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

/** Plays a Ivi item. */
public final class IviVideoResolver extends BaseVideoResolver<IviVodHolder> {
    /**
     * On the TV screen, the layout's own controller view shows the player.
     */
    public IviVideoResolver(AppCompatActivity activity, ActivityMainLbBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    /**
     * On the phone, the controls come from inside the player view.
     */
    public IviVideoResolver(FragmentActivity activity, ActivityMainTouchBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    /**
     * Playing the same URL again resumes from the saved position, while a different URL starts at
     * zero.
     */
    public void play(IviVodHolder holder) {
        start(holder);
    }
}
