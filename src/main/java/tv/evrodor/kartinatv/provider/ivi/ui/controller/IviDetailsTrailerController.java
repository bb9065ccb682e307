/*
 * Fills the seasons row and episodes column that IviDetailsPlayerController creates, from three
 * view-model flows: the item (season buttons and picker), the season state (which button is
 * marked, and the episode load) and the related items (episode rows). Season buttons carry their
 * number as a tag, and markShown matches the shown season against those tags.
 */
package tv.evrodor.kartinatv.provider.ivi.ui.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.ivi.dto.IviSeason;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import tv.evrodor.kartinatv.vod.ivi.dto.request.VideoRequest;
import tv.evrodor.kartinatv.vod.ivi.fragment.IviDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.ivi.fragment.IviSeasonPickerFragmentArgs;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The ivi details' series part: a compilation's seasons (the shown one marked; pressing another
 * shows it), a button that opens the season picker dialog, and the shown season's episodes, which
 * load whenever another season is shown; an episode pressed asks for its files to play.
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
        observe(viewModel.getVodItemFlow(), item -> {
            // Buttons are rebuilt on each item emission, so a changed season list leaves no stale
            // buttons.
            seasons.removeAllViews();
            for (IviSeason season : item.getSeasons()) {
                Button button = new Button(view.getContext());
                // A season with an empty title is labelled by its number, e.g. 2.
                button.setText(season.getTitle().isEmpty() ? String.valueOf(season.getNumber()) : season.getTitle());
                // The tag is the boxed number that markShown compares against.
                button.setTag(season.getNumber());
                button.setOnClickListener(v -> viewModel.onSeasonSelected(season));
                seasons.addView(button);
            }
            // The season state may have emitted before these buttons existed, so the mark is
            // reapplied to the new ones.
            markShown(seasons, viewModel.getSeasonState().getValue());
            // The season picker dialog lists the same seasons and marks the shown one.
            View picker = view.findViewById(R.id.ivi_details_season_picker);
            picker.setVisibility(item.getSeasons().isEmpty() ? View.GONE : View.VISIBLE);
            picker.setOnClickListener(v -> navigate(R.id.action_season_picker,
                    new IviSeasonPickerFragmentArgs(item, viewModel.getSeasonState().getValue()).toBundle()));
        });
        observe(viewModel.getSeasonState(), season -> {
            markShown(seasons, season);
            // Season number 0 triggers no load. loadSeries$default is Kotlin's default-argument
            // bridge, and mask 3 marks both of its arguments as defaulted.
            if (season.getNumber() != 0) IviDetailsViewModel.loadSeries$default(viewModel, 0, 0, 3);
        });
        observe(viewModel.getRelatedItemsFlow(), list -> {
            episodes.removeAllViews();
            for (IviVodItem episode : list) {
                TextView text = new TextView(view.getContext());
                text.setText(episode.getTitle());
                text.setOnClickListener(v -> viewModel.loadVideoUrl(new VideoRequest(episode.getId())));
                episodes.addView(text);
            }
        });
    }

    private static void markShown(LinearLayout seasons, IviSeason shown) {
        for (int i = 0; i < seasons.getChildCount(); i++) {
            // A button is selected only when its tag equals the shown number: shown 3 selects the
            // button tagged 3 and clears the rest, and no match clears all.
            seasons.getChildAt(i).setSelected(Integer.valueOf(shown.getNumber()).equals(seasons.getChildAt(i).getTag()));
        }
    }
}
