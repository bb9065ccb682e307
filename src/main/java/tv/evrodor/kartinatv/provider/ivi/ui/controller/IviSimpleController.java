package tv.evrodor.kartinatv.provider.ivi.ui.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.base.view.state.PagingState;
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
        TextView status = view.findViewById(R.id.ivi_status);
        PagingState state = IviViewModel.getBaseViewState(viewModel);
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
