package tv.evrodor.kartinatv.feature.obretro.ui.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.navigation.fragment.NavHostFragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroEpisode;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroSeasonPickerFragmentArgs;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The obretro details (phone): the title, year and ratings, description, the screen's message,
 * and for a series its season picker and the shown season's episodes, as they load.
 */
public class DetailsPresenter extends ScreenController {
    private final ObretroDetailsViewModel viewModel;

    public DetailsPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, ObretroDetailsViewModel viewModel,
            ObretroDetailsFragmentArgs args) {
        super(fragment);
        this.viewModel = viewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[]{R.id.obretro_details_title, R.id.obretro_details_info, R.id.obretro_details_description,
                R.id.obretro_details_message}) {
            TextView text = new TextView(context);
            text.setId(id);
            layout.addView(text);
        }
        Button seasonPicker = new Button(context);
        seasonPicker.setId(R.id.obretro_details_season_picker);
        seasonPicker.setText(R.string.season_picker_label);
        seasonPicker.setVisibility(View.GONE);
        layout.addView(seasonPicker);
        LinearLayout episodes = new LinearLayout(context);
        episodes.setId(R.id.obretro_details_episodes);
        episodes.setOrientation(LinearLayout.VERTICAL);
        layout.addView(episodes);
        scroll.addView(layout);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.obretro_details_title);
        TextView info = view.findViewById(R.id.obretro_details_info);
        TextView description = view.findViewById(R.id.obretro_details_description);
        TextView message = view.findViewById(R.id.obretro_details_message);
        View seasonPicker = view.findViewById(R.id.obretro_details_season_picker);
        LinearLayout episodes = view.findViewById(R.id.obretro_details_episodes);
        seasonPicker.setOnClickListener(v -> NavHostFragment.findNavController(fragment).navigate(R.id.action_season_picker,
                new ObretroSeasonPickerFragmentArgs(viewModel.getVodInfo().getValue(), viewModel.getSeason().getValue()).toBundle()));
        FlowLiveDataConversions.asLiveData(viewModel.getVodInfo()).observe(fragment.getViewLifecycleOwner(), item -> {
            if (item.getId() == 0) return;
            title.setText(item.getTitle());
            info.setText(item.getYear() + "  KP " + item.getRatingKp() + "  IMDb " + item.getRatingImdb() + "  " + item.getRatingAge() + "+");
            description.setText(item.getDescription());
            seasonPicker.setVisibility(item.getSeasons().isEmpty() ? View.GONE : View.VISIBLE);
        });
        FlowLiveDataConversions.asLiveData(viewModel.getSeason()).observe(fragment.getViewLifecycleOwner(), season -> {
            if (season.getId() != 0) viewModel.loadEpisodes(season);
        });
        FlowLiveDataConversions.asLiveData(viewModel.getEpisodes()).observe(fragment.getViewLifecycleOwner(), list -> {
            episodes.removeAllViews();
            for (ObretroEpisode episode : list) {
                TextView line = new TextView(view.getContext());
                line.setText(episode.getTitle());
                episodes.addView(line);
            }
        });
        FlowLiveDataConversions.asLiveData(viewModel.getMessage()).observe(fragment.getViewLifecycleOwner(), event -> {
            if (event.getContent() != null) message.setText(event.getContent());
        });
    }
}
