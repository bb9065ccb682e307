package tv.evrodor.kartinatv.vod.obretro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroDetailsFragment;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroFragment;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroGenrePickerFragment;
import tv.evrodor.kartinatv.vod.obretro.fragment.ObretroSeasonPickerFragment;
import tv.torrovo.mobile.R;

/**
 * The obretro provider through the vod graph: the board opens its list with the partner's main
 * titles from the stand-in; a genre picked in the picker narrows the list to that category; a
 * title opens its details, a series with its season's episodes and its season picker. A plain activity hosts the graph.
 */
@RunWith(RobolectricTestRunner.class)
public class ObretroGraphTest {
    private ActivityController<FragmentActivity> controller;
    private NavHostFragment host;

    @Before
    public void openObretro() {
        StandInServer.restart();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().setTheme(R.style.AppTheme);
        host = NavHostFragment.create(R.xml.vod);
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        current().requireView().findViewById(R.id.vod_board_obretro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof ObretroFragment);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    @Test
    public void listShowsTheMainTitlesAndATitleOpensItsDetails() {
        ViewGroup items = current().requireView().findViewById(R.id.obretro_items);
        await(() -> texts(items).equals(List.of("The Old Mill", "Sea Captain", "Fox and Hare")));

        find(items, "The Old Mill").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof ObretroDetailsFragment);
        View details = current().requireView();
        await(() -> "The Old Mill".equals(text(details, R.id.obretro_details_title)));
        assertFalse(text(details, R.id.obretro_details_description).isEmpty());
        // A film has no seasons to pick.
        assertEquals(View.GONE, details.findViewById(R.id.obretro_details_season_picker).getVisibility());
    }

    @Test
    public void aPickedGenreNarrowsTheListToItsCategory() {
        View list = current().requireView();
        ViewGroup items = list.findViewById(R.id.obretro_items);
        await(() -> texts(items).size() == 3);

        list.findViewById(R.id.obretro_genre_picker).performClick();
        await(() -> dialog(ObretroGenrePickerFragment.class) != null && texts(dialog(ObretroGenrePickerFragment.class).requireView()).size() == 3);
        View rows = dialog(ObretroGenrePickerFragment.class).requireView();
        // The "all" entry leads and is marked while nothing is picked.
        assertEquals(List.of("All", "Classics", "Old cartoons"), texts(rows));
        assertTrue(find(rows, "All").isSelected());

        find(rows, "Old cartoons").performClick();
        await(() -> dialog(ObretroGenrePickerFragment.class) == null && texts(items).equals(List.of("Fox and Hare")));
        assertEquals("Old cartoons", text(list, R.id.obretro_title));
    }

    @Test
    public void aSeriesOpensWithItsFirstSeasonsEpisodes() {
        ViewGroup items = current().requireView().findViewById(R.id.obretro_items);
        await(() -> find(items, "Fox and Hare") != null);
        find(items, "Fox and Hare").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View details = current().requireView();
        await(() -> texts(details.findViewById(R.id.obretro_details_episodes)).equals(List.of("Episode 1")));
        assertEquals("Fox and Hare", text(details, R.id.obretro_details_title));
        assertEquals(View.VISIBLE, details.findViewById(R.id.obretro_details_season_picker).getVisibility());

        // The season picker lists the title's seasons, the shown one marked.
        details.findViewById(R.id.obretro_details_season_picker).performClick();
        await(() -> dialog(ObretroSeasonPickerFragment.class) != null && !texts(dialog(ObretroSeasonPickerFragment.class).requireView()).isEmpty());
        View rows = dialog(ObretroSeasonPickerFragment.class).requireView();
        assertEquals(List.of("Season 1"), texts(rows));
        assertTrue(find(rows, "Season 1").isSelected());
    }

    private Fragment current() {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment fragment : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) return type.cast(fragment);
        }
        return null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (the loads run on other threads), up to 30 s. */
    private void await(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out: " + texts(current().requireView()), condition.getAsBoolean());
    }
}
