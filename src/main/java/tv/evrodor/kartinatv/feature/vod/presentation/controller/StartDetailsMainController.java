/*
 * Builds the whole details layout, including the season picker, episode and related columns that
 * StartDetailsSecondaryController later looks up by the same ids. onViewCreated binds the title
 * texts, the play button and the favourite button to the details view model. Title info fills the
 * texts and chooses whether play is visible. A change to either the info or the favourites list
 * re-renders the favourite button. A click on play asks the view model for the playlist, and the
 * resulting promo-state event starts playback once.
 */
package tv.evrodor.kartinatv.feature.vod.presentation.controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tv.evrodor.kartinatv.base.dto.playback.StartVodHolder;
import tv.evrodor.kartinatv.common.AppDispatchers;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.start.dto.StartGenre;
import tv.evrodor.kartinatv.vod.start.dto.StartVodInfo;
import tv.evrodor.kartinatv.vod.start.fragment.StartDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The Start details' main part: it builds the screen and shows the title (its year, length, age
 * rating and genres, its description), marks it a favourite or not, and plays it (a film's own
 * playlist; a loaded playlist goes to the player).
 */
public final class StartDetailsMainController extends ScreenController {
    private final PlaybackViewModel playbackViewModel;
    private final StartDetailsViewModel viewModel;

    public StartDetailsMainController(Fragment fragment, PlaybackViewModel playbackViewModel, StartDetailsViewModel viewModel,
            StartDetailsFragmentArgs args, AppDispatchers dispatchers) {
        super(fragment);
        this.playbackViewModel = playbackViewModel;
        this.viewModel = viewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = column(inflater.getContext());
        addTexts(layout, R.id.start_details_title, R.id.start_details_info, R.id.start_details_description);
        // The favourite button starts with no text; showFavorite sets its label and visibility.
        Button favorite = new Button(layout.getContext());
        favorite.setId(R.id.start_details_favorite);
        layout.addView(favorite);
        addButton(layout, R.id.start_details_play, R.string.play, true);
        addButton(layout, R.id.start_details_season_picker, R.string.season_picker_label, true);
        addColumn(layout, R.id.start_details_episodes);
        // The related heading has no id, because only the column below it is looked up.
        TextView related = new TextView(layout.getContext());
        related.setText(R.string.related_tab_label);
        layout.addView(related);
        addColumn(layout, R.id.start_details_related);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.start_details_title);
        TextView info = view.findViewById(R.id.start_details_info);
        TextView description = view.findViewById(R.id.start_details_description);
        Button favorite = view.findViewById(R.id.start_details_favorite);
        Button play = view.findViewById(R.id.start_details_play);
        observe(viewModel.getVodInfo(), item -> {
            title.setText(item.getTitle());
            List<String> parts = new ArrayList<>();
            // A null or zero year is left out. For example, year 2010, duration "95", age "16+"
            // and one genre Drama join into "2010 · <duration text> · 16+ · Drama".
            if (item.getYear() != null && item.getYear() != 0) parts.add(String.valueOf(item.getYear()));
            // The duration is a string, and an empty one is skipped; any other value must parse as
            // an int, or NumberFormatException is thrown.
            if (!item.getDurationMinutes().isEmpty()) parts.add(fragment.getString(R.string.mediateka_duration, Integer.parseInt(item.getDurationMinutes())));
            if (!item.getRatingAge().isEmpty()) parts.add(item.getRatingAge());
            for (StartGenre genre : item.getGenres()) parts.add(genre.getTitle());
            // With no parts at all the info line becomes an empty string.
            info.setText(TextUtils.join(" · ", parts));
            description.setText(item.getDescription());
            // A series plays its episodes; a film its own playlist.
            play.setVisibility(item.getSeasons().isEmpty() && !item.getPlaybackOptions().isEmpty() ? View.VISIBLE : View.GONE);
            // Called here as well as from the favourites observer, so the button follows whichever
            // of the two changes last.
            showFavorite(favorite, item);
        });
        // The favourites list emitted here is not used directly; showFavorite reads the view
        // model's current favourites and current title info instead.
        observe(viewModel.getFavorites(), list -> showFavorite(favorite, viewModel.getVodInfo().getValue()));
        favorite.setOnClickListener(v -> {
            StartVodInfo item = viewModel.getVodInfo().getValue();
            // Toggles membership: a uid already in the favourites sends false (remove), and a uid
            // that is not there sends true (add).
            viewModel.updateFavorite(item.getUid(), !viewModel.getFavorites().getValue().contains(item.getUid()));
        });
        // The playback options are read at click time, from the latest title info.
        play.setOnClickListener(v -> viewModel.loadUrl(viewModel.getVodInfo().getValue().getPlaybackOptions()));
        observe(viewModel.getPromoState(), event -> {
            // getContentIfNotHandled gives the url only the first time, so a view that is created
            // again does not replay the same stream.
            String url = event.getContentIfNotHandled();
            // The player gets the title as currently shown in the title view.
            if (url != null) playbackViewModel.play(new StartVodHolder(title.getText().toString(), url));
        });
    }

    /**
     * Hides the button for a title without a uid. Otherwise the label is "unmark" when the uid is
     * in the current favourites and "mark" when it is not.
     */
    private void showFavorite(Button favorite, StartVodInfo item) {
        favorite.setVisibility(item.hasUid() ? View.VISIBLE : View.GONE);
        favorite.setText(viewModel.getFavorites().getValue().contains(item.getUid()) ? R.string.mediateka_unmark : R.string.mediateka_mark);
    }
}
