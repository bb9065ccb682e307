/*
 * Builds the details screen in createView, with an id on every part so onViewCreated can find
 * them. onViewCreated wires the season picker's navigation and hands played streams to the shared
 * player. It then follows two view model values: the item info, which fills the texts, the facts
 * line and the visibility of the play and picker buttons, and the season, which rebuilds the
 * episode list. Each text comes from the fullest non-empty form the answer gives.
 */
package tv.evrodor.kartinatv.feature.media.presentation.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.base.dto.playback.MediatekaVodHolder;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.util.config.AppConfig;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaEpisode;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaInfo;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaTextItem;
import tv.evrodor.kartinatv.vod.mediateka.fragment.MediatekaDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel.MediatekaDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The catalogue details' main part: it builds the screen (title, facts, plot, a film's play button,
 * the mark that MediatekaDetailsSecondaryPresenter fills, the season picker's button, the shown
 * season with its episodes) and shows the item as it loads; the button opens the season picker
 * dialog, and a film's play button or an episode hands its stream to the shared player.
 */
public final class MediatekaDetailsPrimaryPresenter extends ScreenController {
    private final PlaybackViewModel playbackViewModel;
    private final MediatekaDetailsViewModel viewModel;

    public MediatekaDetailsPrimaryPresenter(Fragment fragment, PlaybackViewModel playbackViewModel, MediatekaDetailsViewModel viewModel,
            MediatekaDetailsFragmentArgs args) {
        super(fragment);
        this.playbackViewModel = playbackViewModel;
        this.viewModel = viewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = column(inflater.getContext());
        addTexts(layout, R.id.mediateka_details_title, R.id.mediateka_details_info, R.id.mediateka_details_description);
        addButton(layout, R.id.mediateka_details_play, R.string.play, false);
        // A bare button, added by hand rather than through addButton, with no text or listener set
        // in this class.
        Button mark = new Button(layout.getContext());
        mark.setId(R.id.mediateka_details_mark);
        layout.addView(mark);
        addButton(layout, R.id.mediateka_details_season_picker, R.string.season_picker_label, false);
        addTexts(layout, R.id.mediateka_details_season);
        addColumn(layout, R.id.mediateka_details_episodes);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.mediateka_details_title);
        TextView info = view.findViewById(R.id.mediateka_details_info);
        TextView description = view.findViewById(R.id.mediateka_details_description);
        View seasonPicker = view.findViewById(R.id.mediateka_details_season_picker);
        TextView seasonTitle = view.findViewById(R.id.mediateka_details_season);
        LinearLayout episodes = view.findViewById(R.id.mediateka_details_episodes);
        View play = view.findViewById(R.id.mediateka_details_play);
        // The picker action is navigated with no arguments.
        seasonPicker.setOnClickListener(v -> navigate(R.id.action_season_picker, null));
        // A play link's stream goes to the shared player.
        playStreams(viewModel.getEvent(), playbackViewModel,
                url -> new MediatekaVodHolder(AppConfig.mediatekaProviders().get(0), title.getText().toString(), url));
        observe(viewModel.getInfo(), item -> {
            title.setText(text(MediatekaInfo.titleOf(item)));
            description.setText(text(MediatekaInfo.descriptionOf(item)));
            // The facts line starts with the genres joined by ", ", and the year and duration
            // follow; a separator goes in only when something is already there. With no genres, no
            // year and a duration of 5400, the line is just the duration string filled with 90.
            StringBuilder facts = new StringBuilder(String.join(", ", item.getGenres()));
            if (item.getYear() != null) facts.append(facts.length() == 0 ? "" : ", ").append(item.getYear());
            // A null duration, or one of zero or less, is left out.
            if (item.getDuration() != null && item.getDuration() > 0) {
                facts.append(facts.length() == 0 ? "" : ", ").append(view.getContext().getString(R.string.mediateka_duration, item.getDuration() / 60));
            }
            info.setText(facts);
            // The picker is hidden for an item with no seasons.
            seasonPicker.setVisibility(item.getSeasons().isEmpty() ? View.GONE : View.VISIBLE);
            String path = item.getLinks().getPlay().getPath();
            // A null or empty play path hides the button. The listener captures this info's path,
            // so each new info value replaces it.
            play.setVisibility(path == null || path.isEmpty() ? View.GONE : View.VISIBLE);
            play.setOnClickListener(v -> viewModel.loadUrl(path));
        });
        observe(viewModel.getSeason(), season -> {
            episodes.removeAllViews();
            // A season without episodes shows no title.
            seasonTitle.setText(season.hasEpisodes() ? season.getDisplayTitle() : "");
            for (MediatekaEpisode episode : season.getEpisodes()) {
                String path = episode.getLinks().getPlay().getPath();
                // An episode with no play path is still listed, but it gets a null click listener.
                addItem(episodes, episode.getTitle(), path != null && !path.isEmpty() ? v -> viewModel.loadUrl(path) : null);
            }
        });
    }

    /** The fullest form of a text the answer gives. */
    private static String text(MediatekaTextItem item) {
        // Tried in this order, long, normal, short, original; the first that is non-null and
        // non-empty wins. For example, an empty long text and a normal text "x" give "x".
        for (String text : new String[]{item.getLongText(), item.getNormalText(), item.getShortText(), item.getOriginal()}) {
            if (text != null && !text.isEmpty()) return text;
        }
        // Returned when all four forms are null or empty, so the view shows a blank text.
        return "";
    }
}
