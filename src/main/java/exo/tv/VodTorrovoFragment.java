package exo.tv;

import androidx.leanback.app.VideoTVFragment;

/**
 * PlaybackActivity's player of the own VOD's film (type extra "vod_torrovo"). Nothing in the tree
 * starts that type or says what it reads: it ends the screen when playback completes.
 */
public class VodTorrovoFragment extends VideoTVFragment {
    @Override
    public void onPlayCompleted() {
        requireActivity().finish();
    }
}
