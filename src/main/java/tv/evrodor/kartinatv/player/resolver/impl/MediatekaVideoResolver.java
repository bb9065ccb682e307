/*
 * Plays a MediatekaVodHolder item in the shared player. Every playback, seek and control answer
 * comes from the base resolver, and this class adds only an entry point and the two screen
 * constructors.
 */
package tv.evrodor.kartinatv.player.resolver.impl;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import tv.evrodor.databinding.ActivityMainLbBinding;
import tv.evrodor.databinding.ActivityMainTouchBinding;
import tv.evrodor.kartinatv.base.dto.playback.MediatekaVodHolder;
import tv.evrodor.kartinatv.player.resolver.BaseVideoResolver;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;

/** Plays a Mediateka item. */
public final class MediatekaVideoResolver extends BaseVideoResolver<MediatekaVodHolder> {
    /**
     * This constructor is used with the TV screen's binding, whose controller view shows the
     * player.
     */
    public MediatekaVideoResolver(AppCompatActivity activity, ActivityMainLbBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    /**
     * This constructor is used with the phone screen's binding, where the player view supplies the
     * controller.
     */
    public MediatekaVideoResolver(FragmentActivity activity, ActivityMainTouchBinding binding, PlaybackViewModel playbackVM) {
        super(activity, binding, playbackVM);
    }

    /**
     * start keeps the saved position only if the URL matches the previous item's. For example, a
     * position saved at 90000 ms is reused for the same URL, and any other URL begins at 0.
     */
    public void playItem(MediatekaVodHolder holder) {
        start(holder);
    }
}
