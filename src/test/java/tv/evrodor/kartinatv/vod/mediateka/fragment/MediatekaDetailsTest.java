/*
 * The operator's catalogue is driven through the vod graph in a plain Robolectric activity. Before
 * each test, the user is logged in and the catalogue is opened from the board button; after each
 * test, the activity is destroyed. The tests click list rows and picker dialogs, then poll with
 * await on view texts, dialog presence or the activity's PlaybackViewModel, since loads and
 * dismissals arrive asynchronously.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.dialog;
import static tv.evrodor.kartinatv.ViewTrees.text;
import static tv.evrodor.kartinatv.ViewTrees.texts;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.logIn;
import static tv.evrodor.kartinatv.GraphHosts.openFromBoard;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

import tv.evrodor.kartinatv.base.dto.playback.MediatekaVodHolder;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.torrovo.mobile.R;

/**
 * The operator's catalogue (Mediateka) through the vod graph, signed in at the stand-in middleware:
 * its category picker opens the picked category; an item opens its details, whose season picker
 * shows the picked season's episodes, whose mark marks the item, and whose episode hands its stream
 * to the shared player. A plain activity hosts the
 * graph (its own host is not in the program).
 */
@RunWith(RobolectricTestRunner.class)
public class MediatekaDetailsTest {
    /**
     * Kept for teardown and to reach the activity-scoped PlaybackViewModel.
     */
    private ActivityController<FragmentActivity> controller;
    private NavHostFragment host;

    @Before
    public void openCatalogue() throws Exception {
        logIn();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // openFromBoard lands on the screen behind the given board button, checked on the next
        // line.
        host = openFromBoard(controller.get(), R.id.vod_board_mediateka);
        assertTrue(current(host) instanceof MediatekaFragment);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void categoryPickerMarksTheShownCategoryAndOpensThePickedOne() {
        View list = current(host).requireView();
        ViewGroup blocks = list.findViewById(R.id.mediateka_blocks);
        // The wait covers both the category strip and the first category's items, so the picker
        // opens on a loaded list.
        await(() -> texts(list.findViewById(R.id.mediateka_categories)).equals(List.of("Films", "Series"))
                && texts(blocks).contains("The Long Road"));

        list.findViewById(R.id.mediateka_category_picker).performClick();
        // The dialog can exist before its rows fill, so the wait also requires both category rows.
        await(() -> dialog(host, MediatekaCategoryPickerFragment.class) != null
                && texts(dialog(host, MediatekaCategoryPickerFragment.class).requireView()).size() == 2);
        View rows = dialog(host, MediatekaCategoryPickerFragment.class).requireView();
        assertEquals(List.of("Films", "Series"), texts(rows));
        // Nothing picked yet: the first category is the shown one.
        assertTrue(find(rows, "Films").isSelected());
        assertFalse(find(rows, "Series").isSelected());

        find(rows, "Series").performClick();
        // Passing requires the dialog to be dismissed and the list refilled with the picked
        // category's items.
        await(() -> dialog(host, MediatekaCategoryPickerFragment.class) == null && texts(blocks).contains("Northern Station")
                && !texts(blocks).contains("The Long Road"));
    }

    @Test
    public void itemOpensItsDetailsWhereAPickedSeasonShowsItsEpisodesTheMarkMarksItAndAnEpisodePlays() {
        View list = current(host).requireView();
        ViewGroup blocks = list.findViewById(R.id.mediateka_blocks);
        // Both categories must be present before index 1, "Series", is clicked.
        await(() -> texts(list.findViewById(R.id.mediateka_categories)).size() == 2);
        ((ViewGroup) list.findViewById(R.id.mediateka_categories)).getChildAt(1).performClick();
        await(() -> find(blocks, "Northern Station") != null);
        find(blocks, "Northern Station").performClick();
        // Idling runs the navigation, so current(host) is the details screen afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof MediatekaDetailsFragment);

        View details = current(host).requireView();
        // One reference is kept because the same TextView is checked before and after the season
        // pick.
        TextView season = details.findViewById(R.id.mediateka_details_season);
        // Title and season fill asynchronously, so both are awaited before the other fields are
        // read.
        await(() -> text(details, R.id.mediateka_details_title).equals("Northern Station")
                && season.getText().toString().equals("Season 1"));
        assertEquals("Life at a remote research station.", text(details, R.id.mediateka_details_description));
        // The facts line: the title's genres, year and length.
        assertEquals("Drama, 2019, 25 min", text(details, R.id.mediateka_details_info));
        // Season 1 lists three episodes in order.
        assertEquals(List.of("Episode 1", "Episode 2", "Episode 3"), texts(details.findViewById(R.id.mediateka_details_episodes)));

        details.findViewById(R.id.mediateka_details_season_picker).performClick();
        // As with the category picker, the wait requires both season rows as well as the dialog.
        await(() -> dialog(host, MediatekaSeasonPickerFragment.class) != null
                && texts(dialog(host, MediatekaSeasonPickerFragment.class).requireView()).size() == 2);
        View rows = dialog(host, MediatekaSeasonPickerFragment.class).requireView();
        assertTrue(find(rows, "Season 1").isSelected());
        assertFalse(find(rows, "Season 2").isSelected());
        find(rows, "Season 2").performClick();
        // The pick counts as applied once the dialog closes and the season label reads "Season 2".
        await(() -> dialog(host, MediatekaSeasonPickerFragment.class) == null && season.getText().toString().equals("Season 2"));
        // Only the row count is checked here: season 2 also has three episodes.
        assertEquals(3, ((ViewGroup) details.findViewById(R.id.mediateka_details_episodes)).getChildCount());

        // The mark: the item is not marked yet; pressing it marks the item at the middleware.
        await(() -> text(details, R.id.mediateka_details_mark).equals("Mark"));
        details.findViewById(R.id.mediateka_details_mark).performClick();
        // The label flips to "Unmark" once the mark is recorded.
        await(() -> text(details, R.id.mediateka_details_mark).equals("Unmark"));

        // An episode hands its stream (the stand-in's tone for that episode) to the shared player.
        PlaybackViewModel playback = new ViewModelProvider(controller.get()).get(PlaybackViewModel.class);
        // Episode 2 is the one picked, so the handed item comes from a particular episode row.
        find(details.findViewById(R.id.mediateka_details_episodes), "Episode 2").performClick();
        await(() -> playback.getPlaybackItem().getValue() instanceof MediatekaVodHolder);
        MediatekaVodHolder item = (MediatekaVodHolder) playback.getPlaybackItem().getValue();
        assertEquals("Northern Station", item.getTitle());
        // Only the URL's scheme is checked, and the URL is the failure message.
        assertTrue(item.getUrl(), item.getUrl().startsWith("http"));
    }
}
