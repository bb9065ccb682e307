/*
 * Shows the Start list's load status once its view exists, by handing the status view and the view
 * model's paging state to the base controller.
 */
package tv.evrodor.kartinatv.feature.vod.presentation.controller;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartViewModel;
import tv.torrovo.mobile.R;

/** The Start list's status line: loading, nothing found, or the error of the last load. */
public final class StartSecondaryController extends ScreenController {
    private final StartViewModel viewModel;

    public StartSecondaryController(Fragment fragment, PlaybackViewModel playbackViewModel, StartViewModel viewModel) {
        super(fragment);
        this.viewModel = viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs on each view creation, so a recreated view gets the status view and paging
        // state again instead of keeping the old view.
        showStatus(view.findViewById(R.id.start_status), viewModel.getPagingState());
    }
}
