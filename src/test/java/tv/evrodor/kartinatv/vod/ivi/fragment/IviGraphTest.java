package tv.evrodor.kartinatv.vod.ivi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.texts;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.openFromBoard;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.server.StandInServer;
import tv.torrovo.mobile.R;

/**
 * The ivi provider through the vod graph: the board opens ivi's list, which shows its categories
 * and rows from the stand-in partner catalogue; a category shows its genres' rows; an item opens
 * its details, where a picked season shows its episodes. The activity that hosted the graphs is not in the program, so a plain activity
 * hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class IviGraphTest {
    private NavHostFragment host;

    @Before
    public void openIvi() {
        StandInServer.restart();
        host = openFromBoard(Robolectric.buildActivity(FragmentActivity.class).setup().get(), R.id.vod_board_ivi);
        assertTrue(current(host) instanceof IviFragment);
    }

    @Test
    public void listFillsAndAPickedCategoryShowsItsGenreRows() {
        ViewGroup categories = current(host).requireView().findViewById(R.id.ivi_categories);
        ViewGroup blocks = current(host).requireView().findViewById(R.id.ivi_blocks);
        await(() -> texts(categories).equals(List.of("Films", "Series"))
                && texts(blocks).containsAll(List.of("Films", "Series", "Winter Garden", "Island Explorers")));

        // Films holds two genres: a row each, narrowed to the genre's items.
        categories.getChildAt(0).performClick();
        await(() -> texts(blocks).containsAll(List.of("Drama", "Comedy")));
        List<String> rows = texts(blocks);
        assertEquals(5, rows.size());
        assertEquals(List.of("Comedy", "Lost Keys"), rows.subList(rows.indexOf("Comedy"), rows.indexOf("Comedy") + 2));
        assertEquals(List.of("Drama", "Winter Garden", "High Tide"), rows.subList(rows.indexOf("Drama"), rows.indexOf("Drama") + 3));
    }

    @Test
    public void anItemOpensItsDetailsWhereASeasonPickShowsItsEpisodes() {
        ViewGroup blocks = current(host).requireView().findViewById(R.id.ivi_blocks);
        await(() -> find(blocks, "Island Explorers") != null);
        find(blocks, "Island Explorers").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof IviDetailsFragment);

        View details = current(host).requireView();
        await(() -> texts(details).containsAll(List.of("Island Explorers", "A crew maps unknown islands.", "Season 1",
                "Episode 1", "Episode 2")));
        assertFalse(texts(details).contains("Winter Garden"));
        assertTrue(find(details, "Season 1").isSelected());

        // Another season is picked: it is marked, and its episodes replace the first season's.
        find(details, "Season 2").performClick();
        await(() -> texts(details).containsAll(List.of("Return Voyage", "Last Island")));
        assertFalse(texts(details).contains("Episode 1"));
        assertTrue(find(details, "Season 2").isSelected() && !find(details, "Season 1").isSelected());
    }
}
