package tv.evrodor.kartinatv.vod.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.dialog;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.shownTexts;
import static tv.evrodor.kartinatv.ViewTrees.text;
import static tv.evrodor.kartinatv.GraphHosts.openFromBoard;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubs.server.StandInServer;
import tv.evrodor.kartinatv.base.dto.playback.StartVodHolder;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.start.fragment.StartDetailsFragment;
import tv.evrodor.kartinatv.vod.start.fragment.StartFragment;
import tv.evrodor.kartinatv.vod.start.fragment.StartGenrePickerFragment;
import tv.evrodor.kartinatv.vod.start.fragment.StartSeasonPickerFragment;
import tv.evrodor.kartinatv.vod.start.viewmodel.StartDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The Start provider through the vod graph: the board opens its list with the partner's rows from
 * the stand-in (slider, popular, one per genre); a title opens its details, where it is marked a
 * favourite at the partner and Play hands its playlist to the shared player; a genre picked in the picker narrows the list to it; a season
 * picked in the details' picker shows its episodes. A plain activity hosts the graph.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGraphTest {
    private ActivityController<FragmentActivity> controller;
    private NavHostFragment host;

    @Before
    public void openStart() {
        StandInServer.restart();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = openFromBoard(controller.get(), R.id.vod_board_start);
        assertTrue(current(host) instanceof StartFragment);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private ViewGroup rows() {
        return current(host).requireView().findViewById(R.id.start_rows);
    }

    @Test
    public void listShowsThePartnersRows() {
        ViewGroup rows = rows();
        await(() -> shownTexts(rows).size() == 18);
        assertEquals(List.of("slider", "Morning Express", "Harbour Lights", "The Lighthouse Keepers",
                "Popular", "The Lighthouse Keepers", "Harbour Lights", "Morning Express", "Grandpa's Garden", "Laugh Lines",
                "Comedy", "Morning Express", "Laugh Lines", "Drama", "Harbour Lights", "The Lighthouse Keepers",
                "Family", "Grandpa's Garden"), shownTexts(rows));
    }

    @Test
    public void aTitleOpensItsDetailsWhereItIsMarkedAndPlayHandsItsPlaylistToThePlayer() {
        // The details load the partner's favourites as they open, and that answer would overwrite a mark
        // sent before it: another title is marked at the partner first, and the mark waits until the details hold it.
        StandInServer.store().account("100100").favorites("startru").add("s201");
        await(() -> find(rows(), "Harbour Lights") != null);
        find(rows(), "Harbour Lights").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof StartDetailsFragment);
        View details = current(host).requireView();
        await(() -> "Harbour Lights".equals(text(details, R.id.start_details_title)));
        assertEquals("2017 · 105 min · 16+ · Drama", text(details, R.id.start_details_info));
        assertEquals("A fishing town waits out a storm.", text(details, R.id.start_details_description));
        assertEquals(View.GONE, details.findViewById(R.id.start_details_season_picker).getVisibility());
        // The mark is the partner's: the title shows marked once the partner lists it.
        StartDetailsViewModel model = new ViewModelProvider(host.getNavController().getBackStackEntry(R.id.nav_start_details))
                .get(StartDetailsViewModel.class);
        await(() -> model.getFavorites().getValue().contains("s201") && "Mark".equals(text(details, R.id.start_details_favorite)));
        details.findViewById(R.id.start_details_favorite).performClick();
        await(() -> "Unmark".equals(text(details, R.id.start_details_favorite)));

        PlaybackViewModel playback = new ViewModelProvider(controller.get()).get(PlaybackViewModel.class);
        details.findViewById(R.id.start_details_play).performClick();
        await(() -> playback.getPlaybackItem().getValue() instanceof StartVodHolder);
        StartVodHolder item = (StartVodHolder) playback.getPlaybackItem().getValue();
        assertEquals("Harbour Lights", item.getTitle());
        assertTrue(item.getUrl(), item.getUrl().startsWith("http"));
    }

    @Test
    public void aPickedGenreNarrowsTheList() {
        View list = current(host).requireView();
        await(() -> find(rows(), "Family") != null);

        list.findViewById(R.id.start_genre_picker).performClick();
        await(() -> dialog(host, StartGenrePickerFragment.class) != null && shownTexts(dialog(host, StartGenrePickerFragment.class).requireView()).size() == 4);
        View picks = dialog(host, StartGenrePickerFragment.class).requireView();
        // The "all" entry leads and is marked while nothing is picked.
        assertEquals(List.of("All", "Comedy", "Drama", "Family"), shownTexts(picks));
        assertTrue(find(picks, "All").isSelected());

        find(picks, "Comedy").performClick();
        await(() -> dialog(host, StartGenrePickerFragment.class) == null
                && shownTexts(rows()).equals(List.of("Comedy", "Morning Express", "Laugh Lines")));
        assertEquals("Comedy", text(list, R.id.start_title));
    }

    @Test
    public void aPickedSeasonShowsItsEpisodes() {
        await(() -> find(rows(), "The Lighthouse Keepers") != null);
        find(rows(), "The Lighthouse Keepers").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View details = current(host).requireView();
        ViewGroup episodes = details.findViewById(R.id.start_details_episodes);
        // No season picked: the first season's episodes.
        await(() -> shownTexts(episodes).equals(List.of("The New Keeper", "Fog")));

        details.findViewById(R.id.start_details_season_picker).performClick();
        await(() -> dialog(host, StartSeasonPickerFragment.class) != null && shownTexts(dialog(host, StartSeasonPickerFragment.class).requireView()).size() == 2);
        View picks = dialog(host, StartSeasonPickerFragment.class).requireView();
        assertEquals(List.of("Season 1", "Season 2"), shownTexts(picks));
        assertTrue(find(picks, "Season 1").isSelected());

        find(picks, "Season 2").performClick();
        await(() -> dialog(host, StartSeasonPickerFragment.class) == null && shownTexts(episodes).equals(List.of("The Return")));
    }
}
