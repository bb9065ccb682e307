/*
 * Builds the ivi details screen's scrolling column and keeps its title, ratings line and
 * description in step with the view model's item flow. The seasons row and episodes column made
 * here carry the ids that IviDetailsTrailerController looks up. Pressing play asks the view model
 * for the item's files, and the files flow is turned into a holder for the shared
 * PlaybackViewModel.
 */
package tv.evrodor.kartinatv.provider.ivi.ui.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.base.dto.playback.IviVodHolder;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.ivi.dto.request.VideoRequest;
import tv.evrodor.kartinatv.vod.ivi.fragment.IviDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The ivi details' main part: it builds the screen (title, year and ratings, description, and
 * the seasons and episodes that IviDetailsTrailerController fills) and shows the item as it loads.
 * A film's play button (or an episode) asks for its files; the first file goes to the shared player.
 */
public final class IviDetailsPlayerController extends ScreenController {
    private final PlaybackViewModel playbackViewModel;
    private final IviDetailsViewModel viewModel;

    public IviDetailsPlayerController(Fragment fragment, PlaybackViewModel playbackViewModel, IviDetailsViewModel viewModel,
            IviDetailsFragmentArgs args) {
        super(fragment);
        this.playbackViewModel = playbackViewModel;
        this.viewModel = viewModel;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onViewCreated here and in IviDetailsTrailerController find the parts by the ids set in
        // these calls.
        LinearLayout layout = column(inflater.getContext());
        addTexts(layout, R.id.ivi_details_title, R.id.ivi_details_info, R.id.ivi_details_description);
        addButton(layout, R.id.ivi_details_play, R.string.play, false);
        addButton(layout, R.id.ivi_details_season_picker, R.string.season_picker_label, false);
        addRow(layout).setId(R.id.ivi_details_seasons);
        addColumn(layout, R.id.ivi_details_episodes);
        return scrolled(layout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        TextView title = view.findViewById(R.id.ivi_details_title);
        TextView info = view.findViewById(R.id.ivi_details_info);
        TextView description = view.findViewById(R.id.ivi_details_description);
        View play = view.findViewById(R.id.ivi_details_play);
        observe(viewModel.getVodItemFlow(), item -> {
            // An item without an id fills nothing, so the previous text and play button stay as
            // they were.
            if (!item.hasId()) return;
            title.setText(item.getTitle());
            info.setText(ratings(item.getYear(), item.getRatingKp(), item.getRatingImdb(), item.getRatingAge()));
            description.setText(item.getDescription());
            // A compilation plays by its episodes.
            play.setVisibility(item.getKind() == 2 ? View.GONE : View.VISIBLE);
            // The listener is replaced on each emission, so play asks for the files of the latest
            // item shown.
            play.setOnClickListener(v -> viewModel.loadVideoUrl(new VideoRequest(item.getId())));
        });
        // The holder's title is read from the title view when the files arrive, so an episode
        // pressed plays under the item's title. Only the first file's URL is used, and an empty
        // list gives null instead of a holder.
        playStreams(viewModel.getVideosFlow(), playbackViewModel,
                files -> files.isEmpty() ? null : new IviVodHolder(title.getText().toString(), files.get(0).getUrl()));
    }
}
