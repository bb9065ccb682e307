package tv.evrodor.kartinatv.vod.ivi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.dialog;
import static tv.evrodor.kartinatv.ViewTrees.shownTexts;
import static tv.evrodor.kartinatv.ViewTrees.texts;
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
import tv.evrodor.kartinatv.base.dto.TabInfo;
import tv.evrodor.kartinatv.base.dto.playback.IviVodHolder;
import tv.evrodor.kartinatv.player.viewmodel.PlaybackViewModel;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;
import tv.evrodor.kartinatv.vod.ivi.viewmodel.IviDetailsViewModel;
import tv.torrovo.mobile.R;

/**
 * The ivi provider through the vod graph: the board opens ivi's list, which shows its categories
 * and rows from the stand-in partner catalogue; a category shows its genres' rows; an item opens
 * its details, where a season picked on its tab or in the season picker shows its episodes; a film's Play hands its first file to the
 * shared player. The activity that hosted the graphs is not in the program, so a plain activity
 * hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class IviGraphTest {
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

        // The season picker dialog marks the shown season; a season picked there shows its episodes too.
        details.findViewById(R.id.ivi_details_season_picker).performClick();
        await(() -> dialog(host, IviSeasonPickerFragment.class) != null && shownTexts(dialog(host, IviSeasonPickerFragment.class).requireView()).size() == 2);
        View rows = dialog(host, IviSeasonPickerFragment.class).requireView();
        assertTrue(find(rows, "Season 2").isSelected() && !find(rows, "Season 1").isSelected());
        find(rows, "Season 1").performClick();
        await(() -> dialog(host, IviSeasonPickerFragment.class) == null && texts(details).containsAll(List.of("Episode 1", "Episode 2")));
        assertFalse(texts(details).contains("Return Voyage"));
        assertTrue(find(details, "Season 1").isSelected());
    }

    @Test
    public void aFilmsPlayHandsItsFirstFileToTheSharedPlayer() {
        View play = openWinterGarden();

        PlaybackViewModel playback = new ViewModelProvider(controller.get()).get(PlaybackViewModel.class);
        play.performClick();
        await(() -> playback.getPlaybackItem().getValue() instanceof IviVodHolder);
        IviVodHolder item = (IviVodHolder) playback.getPlaybackItem().getValue();
        assertEquals("Winter Garden", item.getTitle());
        // The stand-in's first file for the film (ivi's content call answers one per quality).
        assertTrue(item.getUrl(), item.getUrl().startsWith("http") && item.getUrl().endsWith("id=5001"));
    }

    @Test
    public void aFilmsRelatedTabHoldsTheOtherFilmsOfItsFirstGenre() {
        openWinterGarden();

        // Winter Garden is a drama; the other drama is High Tide, not the comedy or the series.
        IviDetailsViewModel details = new ViewModelProvider(host.getNavController().getBackStackEntry(R.id.nav_ivi_details))
                .get(IviDetailsViewModel.class);
        details.setActiveTab(new TabInfo(R.string.related_tab_label));
        details.loadActiveTab();
        await(() -> !details.getTabItems().getValue().isEmpty());
        List<IviVodItem> related = details.getTabItems().getValue();
        assertEquals(1, related.size());
        assertEquals("High Tide", related.get(0).getTitle());
    }

    /** Opens the film Winter Garden from the home blocks and returns its Play button once it shows. */
    private View openWinterGarden() {
        ViewGroup blocks = current(host).requireView().findViewById(R.id.ivi_blocks);
        await(() -> find(blocks, "Winter Garden") != null);
        find(blocks, "Winter Garden").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View play = current(host).requireView().findViewById(R.id.ivi_details_play);
        await(() -> play.getVisibility() == View.VISIBLE);
        return play;
    }
}
