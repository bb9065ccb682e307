/*
 * Adds nothing for TV: its constructor passes all four arguments to DetailsPresenter unchanged, so
 * the TV screen has the phone's layout and bindings.
 */
package tv.evrodor.kartinatv.feature.obretro.ui.presenter;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroDetailsViewModel;

/** The obretro details on a TV: the phone's details. */
public final class DetailsTvPresenter extends DetailsPresenter {
    public DetailsTvPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, ObretroDetailsViewModel viewModel,
            ObretroDetailsFragmentArgs args) {
        super(fragment, playbackViewModel, viewModel, args);
    }
}
