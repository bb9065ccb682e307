package exo.tv;

import androidx.leanback.app.VideoTVFragment;

/**
 * PlaybackActivity's player of the ivi partner's film (type extra "vod_ivi"). Nothing in the tree
 * starts that type or says what it reads: it ends the screen when playback completes.
 */
public class VodIviFragment extends VideoTVFragment {
    @Override
    public void onPlayCompleted() {
        requireActivity().finish();
    }
}
