package tv.evrodor.kartinatv.vod.obretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.dialog;
import static tv.evrodor.kartinatv.ViewTrees.text;
import static tv.evrodor.kartinatv.ViewTrees.shownTexts;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.await;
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
import tv.evrodor.kartinatv.base.dto.playback.ObretroVodHolder;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroDetailsFragment;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroFragment;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroGenrePickerFragment;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroSeasonPickerFragment;
import tv.torrovo.mobile.R;

/**
 * The obretro provider through the vod graph: the board opens its list with the partner's main
 * titles from the stand-in; a genre picked in the picker narrows the list to that category; a
 * title opens its details, where Play hands a film's stream to the shared player, and a series
 * shows its first season's episodes, and a season picked in its picker shows its own. A plain activity hosts the graph.
 */
@RunWith(RobolectricTestRunner.class)
public class ObretroGraphTest {
    /**
     * Rebuilt in each setup and torn down in close, so no activity outlives its test.
     */
    private ActivityController<FragmentActivity> controller;
    /**
     * The graph's host from openFromBoard; current(host) reads the screen on top of its back
     * stack.
     */
    private NavHostFragment host;

    @Before
    public void openObretro() {
        // Restarted before the activity is built, so data changed in an earlier test, such as a
        // picked genre at the partner, cannot leak into this one.
        StandInServer.restart();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = openFromBoard(controller.get(), R.id.vod_board_obretro);
        // Guards every test's starting point: if the board entry led elsewhere, each test would
        // fail here and not further on.
        assertTrue(current(host) instanceof ObretroFragment);
    }

    @After
    public void close() {
        // Driven through pause and stop before destroy, so the fragments go through their full
        // teardown.
        controller.pause().stop().destroy();
    }

    @Test
    public void listShowsTheMainTitlesAndATitleOpensItsDetailsWherePlayHandsItsStreamToThePlayer() {
        ViewGroup items = current(host).requireView().findViewById(R.id.obretro_items);
        await(() -> shownTexts(items).equals(List.of("The Old Mill", "Sea Captain", "Fox and Hare")));

        find(items, "The Old Mill").performClick();
        // Runs the queued navigation on the main looper, so the check below sees the details
        // fragment and not the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof ObretroDetailsFragment);
        View details = current(host).requireView();
        await(() -> "The Old Mill".equals(text(details, R.id.obretro_details_title)));
        // Only checks that a description is present, so the test does not depend on its exact
        // text.
        assertFalse(text(details, R.id.obretro_details_description).isEmpty());
        // A film has no seasons to pick.
        assertEquals(View.GONE, details.findViewById(R.id.obretro_details_season_picker).getVisibility());

        // Play hands the film's stream (the stand-in's tone for it) to the shared player.
        PlaybackViewModel playback = new ViewModelProvider(controller.get()).get(PlaybackViewModel.class);
        // The same activity-scoped model is read after the click, so the holder checked below is
        // the one the details screen posted.
        details.findViewById(R.id.obretro_details_play).performClick();
        await(() -> playback.getPlaybackItem().getValue() instanceof ObretroVodHolder);
        ObretroVodHolder item = (ObretroVodHolder) playback.getPlaybackItem().getValue();
        assertEquals("The Old Mill", item.getTitle());
        // The URL is passed as the failure message, so a failing run shows what was handed over.
        assertTrue(item.getUrl(), item.getUrl().startsWith("http"));
    }

    @Test
    public void aPickedGenreNarrowsTheListToItsCategory() {
        View list = current(host).requireView();
        ViewGroup items = list.findViewById(R.id.obretro_items);
        // Waits for all three titles, so the later narrowing to one is an effect of the pick and
        // not of a partial load.
        await(() -> shownTexts(items).size() == 3);

        list.findViewById(R.id.obretro_genre_picker).performClick();
        // Checks both that the dialog exists and that its three rows are loaded, because the rows
        // can arrive after the dialog opens.
        await(() -> dialog(host, ObretroGenrePickerFragment.class) != null && shownTexts(dialog(host, ObretroGenrePickerFragment.class).requireView()).size() == 3);
        View rows = dialog(host, ObretroGenrePickerFragment.class).requireView();
        // The "all" entry leads and is marked while nothing is picked.
        assertEquals(List.of("All", "Classics", "Old cartoons"), shownTexts(rows));
        assertTrue(find(rows, "All").isSelected());

        find(rows, "Old cartoons").performClick();
        // Both conditions are needed: the pick closes the picker, and the reload leaves only the
        // cartoon.
        await(() -> dialog(host, ObretroGenrePickerFragment.class) == null && shownTexts(items).equals(List.of("Fox and Hare")));
        // The list's heading follows the picked genre.
        assertEquals("Old cartoons", text(list, R.id.obretro_title));
    }

    @Test
    public void thePickerMarksThePickedGenreEachTimeItOpens() {
        View list = current(host).requireView();
        await(() -> shownTexts(list.findViewById(R.id.obretro_items)).size() == 3);
        list.findViewById(R.id.obretro_genre_picker).performClick();
        await(() -> dialog(host, ObretroGenrePickerFragment.class) != null && shownTexts(dialog(host, ObretroGenrePickerFragment.class).requireView()).size() == 3);
        find(dialog(host, ObretroGenrePickerFragment.class).requireView(), "Old cartoons").performClick();
        // The picker must be gone before the loop reopens it, or dialog() could find the old one.
        await(() -> dialog(host, ObretroGenrePickerFragment.class) == null);

        // Opened, closed and opened again, the picker marks the picked genre both times.
        for (int open = 0; open < 2; open++) {
            list.findViewById(R.id.obretro_genre_picker).performClick();
            await(() -> dialog(host, ObretroGenrePickerFragment.class) != null && shownTexts(dialog(host, ObretroGenrePickerFragment.class).requireView()).size() == 3);
            View rows = dialog(host, ObretroGenrePickerFragment.class).requireView();
            assertTrue(find(rows, "Old cartoons").isSelected());
            assertFalse(find(rows, "All").isSelected());
            // Closes the picker without a pick, so the mark seen on the second pass can only come
            // from the earlier choice.
            host.getNavController().popBackStack();
            await(() -> dialog(host, ObretroGenrePickerFragment.class) == null);
        }
    }

    @Test
    public void aSeriesOpensWithItsFirstSeasonsEpisodesAndAPickedSeasonShowsItsOwn() {
        ViewGroup items = current(host).requireView().findViewById(R.id.obretro_items);
        // The click needs the row to exist, so the test waits for it first.
        await(() -> find(items, "Fox and Hare") != null);
        find(items, "Fox and Hare").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View details = current(host).requireView();
        // With no season picked, the details show season 1, whose single episode is checked here.
        await(() -> shownTexts(details.findViewById(R.id.obretro_details_episodes)).equals(List.of("Episode 1")));
        assertEquals("Fox and Hare", text(details, R.id.obretro_details_title));
        assertEquals(View.VISIBLE, details.findViewById(R.id.obretro_details_season_picker).getVisibility());

        // The season picker lists the title's seasons, the shown one marked; a picked one shows its episodes.
        details.findViewById(R.id.obretro_details_season_picker).performClick();
        // Two rows are expected, one for each of the title's seasons.
        await(() -> dialog(host, ObretroSeasonPickerFragment.class) != null && shownTexts(dialog(host, ObretroSeasonPickerFragment.class).requireView()).size() == 2);
        View rows = dialog(host, ObretroSeasonPickerFragment.class).requireView();
        assertEquals(List.of("Season 1", "Season 2"), shownTexts(rows));
        assertTrue(find(rows, "Season 1").isSelected());
        find(rows, "Season 2").performClick();
        // Season 2's only episode replaces season 1's list in the same view once the picker has
        // closed.
        await(() -> dialog(host, ObretroSeasonPickerFragment.class) == null
                && shownTexts(details.findViewById(R.id.obretro_details_episodes)).equals(List.of("Winter Chase")));
    }
}
