package exo.tv;

import androidx.leanback.app.VideoTVFragment;

/**
 * PlaybackActivity's player of the obretro partner's film (type extra "vod_obretro"). Nothing in the tree
 * starts that type or says what it reads: it ends the screen when playback completes.
 */
public class VodObretroFragment extends VideoTVFragment {
    @Override
    public void onPlayCompleted() {
        requireActivity().finish();
    }
}
