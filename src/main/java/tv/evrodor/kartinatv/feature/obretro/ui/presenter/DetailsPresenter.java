/*
 * Builds a scrolling column of text views, two buttons and an episode column in createView, then
 * in onViewCreated finds those views by id and binds them to the details view model's live data.
 * onViewCreated therefore depends on createView having created every id it looks up. Arriving
 * title info fills the texts and decides whether the play button or the season picker is shown. A
 * season change asks the view model for its episodes, each episode list rebuilds the rows, and
 * every stream address that comes back is wrapped with the shown title and passed to the shared
 * PlaybackViewModel.
 */
package tv.evrodor.kartinatv.feature.obretro.ui.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.base.dto.playback.ObretroVodHolder;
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
        LinearLayout layout = column(inflater.getContext());
        addTexts(layout, R.id.obretro_details_title, R.id.obretro_details_info, R.id.obretro_details_description);
        // Both buttons start out the same way; which one stays visible is decided only once title
        // info arrives.
        addButton(layout, R.id.obretro_details_play, R.string.play, false);
        addButton(layout, R.id.obretro_details_season_picker, R.string.season_picker_label, false);
        addColumn(layout, R.id.obretro_details_episodes);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.obretro_details_title);
        TextView info = view.findViewById(R.id.obretro_details_info);
        TextView description = view.findViewById(R.id.obretro_details_description);
        View play = view.findViewById(R.id.obretro_details_play);
        View seasonPicker = view.findViewById(R.id.obretro_details_season_picker);
        LinearLayout episodes = view.findViewById(R.id.obretro_details_episodes);
        // The title info and season are read when the button is clicked, not when the listener is
        // set, so the picker gets the latest values.
        seasonPicker.setOnClickListener(v -> navigate(R.id.action_season_picker,
                new ObretroSeasonPickerFragmentArgs(viewModel.getVodInfo().getValue(), viewModel.getSeason().getValue()).toBundle()));
        observe(viewModel.getVodInfo(), item -> {
            // Info with id 0 is ignored, so the views keep whatever they already show.
            if (item.getId() == 0) return;
            title.setText(item.getTitle());
            info.setText(ratings(item.getYear(), item.getRatingKp(), item.getRatingImdb(), item.getRatingAge()));
            description.setText(item.getDescription());
            // Exactly one of the two is shown: with no seasons the play button is visible and the
            // picker hidden; with one or more seasons it is the other way round.
            seasonPicker.setVisibility(item.getSeasons().isEmpty() ? View.GONE : View.VISIBLE);
            play.setVisibility(item.getSeasons().isEmpty() ? View.VISIBLE : View.GONE);
            // The listener is replaced on every new info, so a click always loads the stream of
            // the latest item's id.
            play.setOnClickListener(v -> viewModel.loadStreamUrl(item.getId()));
        });
        observe(viewModel.getSeason(), season -> {
            // A season with id 0 loads no episodes.
            if (season.getId() != 0) viewModel.loadEpisodes(season);
        });
        observe(viewModel.getEpisodes(), list -> {
            // The rows are cleared first so that each new list replaces the old rows instead of
            // adding to them.
            episodes.removeAllViews();
            // Episode ids are strings and are parsed when the row is clicked; an id that is not a
            // decimal int throws NumberFormatException at that point.
            for (ObretroEpisode episode : list) addItem(episodes, episode.getTitle(), v -> viewModel.loadStreamUrl(Integer.parseInt(episode.getId())));
        });
        // A stream goes to the shared player.
        playStreams(viewModel.getMessage(), playbackViewModel, url -> new ObretroVodHolder(title.getText().toString(), url));
    }
}
