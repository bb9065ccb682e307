/*
 * Has no createView of its own: it binds views that StartDetailsMainController's createView built,
 * finding them by the same ids, so both controllers must work on the same view. It observes the
 * title info, the selected season and the tab items. These drive the picker's visibility, the
 * episode rows and the related rows, and a title with a uid triggers loading of its related
 * titles.
 */
package tv.evrodor.kartinatv.feature.vod.presentation.controller;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import tv.evrodor.kartinatv.base.dto.TabInfo;
import tv.evrodor.kartinatv.common.AppDispatchers;
import tv.evrodor.kartinatv.common.screen.controller.ScreenController;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.start.dto.StartEpisode;
import tv.evrodor.kartinatv.vod.start.dto.StartVodInfo;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;
import tv.evrodor.kartinatv.vod.start.fragment.StartDetailsFragmentArgs;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The Start details' series part and related titles: the season picker dialog, the picked season's
 * episodes (none picked: the first season's; an episode plays), and, once the title is in, the
 * related titles (the related tab), each opening its details.
 */
public final class StartDetailsSecondaryController extends ScreenController {
    private final StartDetailsViewModel viewModel;
    /**
     * The promo from the arguments is passed on to every related title's details screen.
     */
    private final String promo;

    public StartDetailsSecondaryController(Fragment fragment, PlaybackViewModel playbackViewModel, StartDetailsViewModel viewModel,
            StartDetailsFragmentArgs args, AppDispatchers dispatchers) {
        super(fragment);
        this.viewModel = viewModel;
        this.promo = args.getPromo();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View picker = view.findViewById(R.id.start_details_season_picker);
        LinearLayout episodes = view.findViewById(R.id.start_details_episodes);
        LinearLayout related = view.findViewById(R.id.start_details_related);
        // The season picker is opened with no argument bundle.
        picker.setOnClickListener(v -> navigate(R.id.action_season_picker, null));
        observe(viewModel.getVodInfo(), item -> {
            picker.setVisibility(item.getSeasons().isEmpty() ? View.GONE : View.VISIBLE);
            // Episodes are redrawn with the season that is currently selected, so new info does
            // not lose the pick.
            showEpisodes(episodes, item, viewModel.getSelectedItem().getValue());
            // Only a title with a uid switches the active tab to related and then asks the view
            // model for the related titles.
            if (item.hasUid()) {
                viewModel.setActiveTab(new TabInfo(R.string.related_tab_label));
                viewModel.onRelatedTabSelected();
            }
        });
        // A new pick redraws the episodes from the current title info.
        observe(viewModel.getSelectedItem(), season -> showEpisodes(episodes, viewModel.getVodInfo().getValue(), season));
        observe(viewModel.getTabItems(), list -> {
            related.removeAllViews();
            for (StartVodItem item : list) {
                // A related title opens another details screen for its details url, carrying the
                // same promo.
                addItem(related, item.getTitle(), v -> navigate(R.id.nav_start_details, new StartDetailsFragmentArgs(item.getDetailsUrl(), promo).toBundle()));
            }
        });
    }

    /**
     * Rebuilds the episode column from the selected season, or from the title's first season when
     * no season has been picked.
     */
    private void showEpisodes(LinearLayout episodes, StartVodInfo info, StartVodItem selected) {
        episodes.removeAllViews();
        // A title with no seasons leaves the column empty.
        if (info.getSeasons().isEmpty()) return;
        // A pick without a uid counts as none. For example, with seasons [S1, S2] and an empty
        // pick, S1's episodes are shown.
        StartVodItem season = selected.hasUid() ? selected : info.getSeasons().get(0);
        // An episode row calls the same loadUrl that the play button uses, passing the episode's
        // own playback options.
        for (StartEpisode episode : season.getItems()) addItem(episodes, episode.getTitle(), v -> viewModel.loadUrl(episode.getPlaybackOptions()));
    }
}
