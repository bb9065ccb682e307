package tv.evrodor.kartinatv.feature.vod.presentation.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.base.view.state.PagingState;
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
        TextView status = view.findViewById(R.id.start_status);
        PagingState state = viewModel.getPagingState();
        state.getLoading().observe(fragment.getViewLifecycleOwner(), loading -> show(status, state));
        state.getEmpty().observe(fragment.getViewLifecycleOwner(), empty -> show(status, state));
        state.getError().observe(fragment.getViewLifecycleOwner(), error -> show(status, state));
    }

    private static void show(TextView status, PagingState state) {
        if (state.getError().getValue() != null) {
            status.setText(state.getError().getValue());
        } else if (Boolean.TRUE.equals(state.getLoading().getValue())) {
            status.setText("…");
        } else if (Boolean.TRUE.equals(state.getEmpty().getValue())) {
            status.setText("—");
        } else {
            status.setText("");
        }
    }
}
