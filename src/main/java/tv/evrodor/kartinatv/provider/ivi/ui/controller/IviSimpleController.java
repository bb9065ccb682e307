/*
 * Binds the status line that IviPlayerController creates under R.id.ivi_status to the view model's
 * base view state through the shared showStatus helper.
 */
package tv.evrodor.kartinatv.provider.ivi.ui.controller;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviViewModel;
import tv.torrovo.mobile.R;

/** The ivi list's status line: loading, nothing found, or the error of the last load. */
public final class IviSimpleController extends ScreenController {
    private final IviViewModel viewModel;

    public IviSimpleController(Fragment fragment, PlaybackViewModel playbackViewModel, IviViewModel viewModel) {
        super(fragment);
        this.viewModel = viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findViewById gives null when no such view is in the tree, so this relies on
        // IviPlayerController's createView having built it.
        showStatus(view.findViewById(R.id.ivi_status), IviViewModel.getBaseViewState(viewModel));
    }
}
