package tv.evrodor.kartinatv.provider.ivi.ui.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.navigation.fragment.NavHostFragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.ivi.dto.IviSeason;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import tv.evrodor.kartinatv.vod.ivi.fragment.IviDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The ivi details' series part: the shown season (pressing it opens the season picker) and its
 * episodes, which load whenever another season is shown.
 */
public final class IviDetailsTrailerController extends ScreenController {
    private final IviDetailsViewModel viewModel;

    public IviDetailsTrailerController(Fragment fragment, PlaybackViewModel playbackViewModel, IviDetailsViewModel viewModel,
            IviDetailsFragmentArgs args) {
        super(fragment);
        this.viewModel = viewModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LinearLayout seasons = view.findViewById(R.id.ivi_details_seasons);
        LinearLayout episodes = view.findViewById(R.id.ivi_details_episodes);
        FlowLiveDataConversions.asLiveData(viewModel.getSeasonState()).observe(fragment.getViewLifecycleOwner(), season -> {
            seasons.removeAllViews();
            if (season.getNumber() == 0) return;
            Button button = new Button(view.getContext());
            button.setText(season.getTitle().isEmpty() ? String.valueOf(season.getNumber()) : season.getTitle());
            button.setOnClickListener(v -> openSeasonPicker(season));
            seasons.addView(button);
            IviDetailsViewModel.loadSeries$default(viewModel, 0, 0, 3);
        });
        FlowLiveDataConversions.asLiveData(viewModel.getRelatedItemsFlow()).observe(fragment.getViewLifecycleOwner(), list -> {
            episodes.removeAllViews();
            for (IviVodItem episode : list) {
                TextView text = new TextView(view.getContext());
                text.setText(episode.getTitle());
                episodes.addView(text);
            }
        });
    }

    private void openSeasonPicker(IviSeason season) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("item", viewModel.getVodItemFlow().getValue());
        arguments.putParcelable("season", season);
        NavHostFragment.findNavController(fragment).navigate(R.id.action_season_picker, arguments);
    }
}
