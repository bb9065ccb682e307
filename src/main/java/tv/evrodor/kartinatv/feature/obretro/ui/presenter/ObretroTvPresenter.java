package tv.evrodor.kartinatv.feature.obretro.ui.presenter;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroViewModel;

/** The obretro list on a TV: the phone's list, opened with no category. */
public final class ObretroTvPresenter extends ObretroPresenter {
    public ObretroTvPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, ObretroViewModel viewModel) {
        super(fragment, playbackViewModel, viewModel, 0, null);
    }
}
