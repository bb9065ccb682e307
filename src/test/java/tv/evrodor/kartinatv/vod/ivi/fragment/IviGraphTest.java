package tv.evrodor.kartinatv.vod.ivi.fragment;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        host = NavHostFragment.create(R.xml.vod);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        current().requireView().findViewById(R.id.vod_board_ivi).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof IviFragment);
    }

    @Test
    public void listFillsAndAPickedCategoryShowsItsGenreRows() {
        ViewGroup categories = current().requireView().findViewById(R.id.ivi_categories);
        ViewGroup blocks = current().requireView().findViewById(R.id.ivi_blocks);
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
        ViewGroup blocks = current().requireView().findViewById(R.id.ivi_blocks);
        await(() -> find(blocks, "Island Explorers") != null);
        find(blocks, "Island Explorers").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof IviDetailsFragment);

        View details = current().requireView();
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

    private Fragment current() {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    private static String dump(View view) {
        StringBuilder out = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof TextView) out.append("'").append(((TextView) view).getText()).append("'");
        if (view instanceof ViewGroup) {
            out.append("[");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(dump(((ViewGroup) view).getChildAt(i))).append(",");
            out.append("]");
        }
        return out.toString();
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

    /** Runs the main looper until the condition holds (the loads run on other threads). */
    private void await(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out: " + dump(current().requireView()), condition.getAsBoolean());
    }
}
