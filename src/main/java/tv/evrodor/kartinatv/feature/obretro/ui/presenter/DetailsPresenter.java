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

import tv.evrodor.kartinatv.base.dto.playback.ObretroVodHolder;
import tv.evrodor.kartinatv.common.Event;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.obretro.dto.ObretroEpisode;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroSeasonPickerFragmentArgs;
import tv.evrodor.kartinatv.vod.obretro.viewmodel.ObretroDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The obretro details (phone): the title, year and ratings, description, a film's play button, and
 * for a series its season picker and the shown season's episodes, as they load. The play button or
 * an episode loads its stream, which the view model hands back as its message: it goes to the
 * shared player.
 */
public class DetailsPresenter extends ScreenController {
    private final PlaybackViewModel playbackViewModel;
    private final ObretroDetailsViewModel viewModel;

    public DetailsPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, ObretroDetailsViewModel viewModel,
            ObretroDetailsFragmentArgs args) {
        super(fragment);
        this.playbackViewModel = playbackViewModel;
        this.viewModel = viewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int id : new int[]{R.id.obretro_details_title, R.id.obretro_details_info, R.id.obretro_details_description}) {
            TextView text = new TextView(context);
            text.setId(id);
            layout.addView(text);
        }
        Button play = new Button(context);
        play.setId(R.id.obretro_details_play);
        play.setText(R.string.play);
        play.setVisibility(View.GONE);
        layout.addView(play);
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
        View play = view.findViewById(R.id.obretro_details_play);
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
            play.setVisibility(item.getSeasons().isEmpty() ? View.VISIBLE : View.GONE);
            play.setOnClickListener(v -> viewModel.loadStreamUrl(item.getId()));
        });
        FlowLiveDataConversions.asLiveData(viewModel.getSeason()).observe(fragment.getViewLifecycleOwner(), season -> {
            if (season.getId() != 0) viewModel.loadEpisodes(season);
        });
        FlowLiveDataConversions.asLiveData(viewModel.getEpisodes()).observe(fragment.getViewLifecycleOwner(), list -> {
            episodes.removeAllViews();
            for (ObretroEpisode episode : list) {
                Button line = new Button(view.getContext());
                line.setText(episode.getTitle());
                line.setOnClickListener(v -> viewModel.loadStreamUrl(Integer.parseInt(episode.getId())));
                episodes.addView(line);
            }
        });
        // A stream goes to the shared player; one handed back before this view existed is not played again.
        Event<String> shown = viewModel.getMessage().getValue();
        FlowLiveDataConversions.asLiveData(viewModel.getMessage()).observe(fragment.getViewLifecycleOwner(), event -> {
            if (event == shown || event.getContent() == null) return;
            playbackViewModel.play(new ObretroVodHolder(title.getText().toString(), event.getContent()));
        });
    }
}
