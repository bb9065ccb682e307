package tv.evrodor.kartinatv.vod.ivi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.dialog;
import static tv.evrodor.kartinatv.ViewTrees.shownTexts;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.openFromBoard;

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
 * The ivi list's category picker dialog as the ivi screen opens it through the vod graph: it marks
 * the shown entry and a picked category fills the list (the details' season picker is in
 * IviGraphTest, with the season tabs). A plain activity hosts the graph (its own host is not in the
 * program).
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
}
