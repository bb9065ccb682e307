package tv.evrodor.kartinatv.vod.ivi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.dialog;
import static tv.evrodor.kartinatv.ViewTrees.shownTexts;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.openFromBoard;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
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
import tv.torrovo.mobile.R;

/**
 * The ivi picker dialogs as the ivi screens open them through the vod graph: the list's category
 * picker marks the shown entry and a picked category fills the list; the details' season picker
 * marks the shown season and a picked one shows its episodes. A plain activity hosts the graph (its
 * own host is not in the program).
 */
@RunWith(RobolectricTestRunner.class)
public class IviPickersTest {
    private ActivityController<FragmentActivity> controller;
    private NavHostFragment host;

    @Before
    public void openIvi() {
        StandInServer.restart();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = openFromBoard(controller.get(), R.id.vod_board_ivi);
        assertTrue(current(host) instanceof IviFragment);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void categoryPickerMarksTheShownEntryAndAPickedCategoryFillsTheList() {
        View list = current(host).requireView();
        ViewGroup blocks = list.findViewById(R.id.ivi_blocks);
        await(() -> shownTexts(list.findViewById(R.id.ivi_categories)).equals(List.of("Films", "Series")));

        list.findViewById(R.id.ivi_category_picker).performClick();
        await(() -> dialog(host, IviCategoryPickerFragment.class) != null && shownTexts(dialog(host, IviCategoryPickerFragment.class).requireView()).size() == 3);
        View rows = dialog(host, IviCategoryPickerFragment.class).requireView();
        // The "all" entry leads and is marked while nothing is picked.
        assertEquals(List.of("All", "Films", "Series"), shownTexts(rows));
        assertTrue(find(rows, "All").isSelected());
        assertFalse(find(rows, "Series").isSelected());

        find(rows, "Series").performClick();
        await(() -> dialog(host, IviCategoryPickerFragment.class) == null && shownTexts(blocks).contains("Island Explorers")
                && !shownTexts(blocks).contains("Winter Garden"));

        // Opened again, the picker marks the picked category.
        list.findViewById(R.id.ivi_category_picker).performClick();
        await(() -> dialog(host, IviCategoryPickerFragment.class) != null && find(dialog(host, IviCategoryPickerFragment.class).requireView(), "Series") != null);
        assertTrue(find(dialog(host, IviCategoryPickerFragment.class).requireView(), "Series").isSelected());
    }

    @Test
    public void seasonPickerMarksTheShownSeasonAndAPickedSeasonShowsItsEpisodes() {
        ViewGroup blocks = current(host).requireView().findViewById(R.id.ivi_blocks);
        await(() -> find(blocks, "Island Explorers") != null);
        find(blocks, "Island Explorers").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof IviDetailsFragment);
        View details = current(host).requireView();
        await(() -> shownTexts(details).contains("Episode 1") && details.findViewById(R.id.ivi_details_season_picker).getVisibility() == View.VISIBLE);

        details.findViewById(R.id.ivi_details_season_picker).performClick();
        await(() -> dialog(host, IviSeasonPickerFragment.class) != null && shownTexts(dialog(host, IviSeasonPickerFragment.class).requireView()).size() == 2);
        View rows = dialog(host, IviSeasonPickerFragment.class).requireView();
        assertTrue(find(rows, "Season 1").isSelected());
        assertFalse(find(rows, "Season 2").isSelected());

        find(rows, "Season 2").performClick();
        await(() -> dialog(host, IviSeasonPickerFragment.class) == null && shownTexts(details).containsAll(List.of("Return Voyage", "Last Island")));
        assertFalse(shownTexts(details).contains("Episode 1"));
    }
}
