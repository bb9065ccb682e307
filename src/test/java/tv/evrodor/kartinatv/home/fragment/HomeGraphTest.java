package tv.evrodor.kartinatv.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.texts;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.awaitAdvancing;
import static tv.evrodor.kartinatv.GraphHosts.host;
import static tv.evrodor.kartinatv.GraphHosts.logIn;
import static tv.evrodor.kartinatv.ViewTrees.current;

import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.torrovo.mobile.R;

/**
 * The home screen opened through the home graph: the dashboard's rows from the stand-in
 * middleware with their items, and an item marked by a long press shows on top. On a phone, a
 * first start opens the boarding help. The activity that hosted the graphs is not in the program,
 * so a plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGraphTest {
    @Test
    public void homeShowsTheDashboardRowsAndMarksAnItem() throws Exception {
        logIn();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment host = host(activity, R.xml.home);
        Fragment screen = current(host);
        assertTrue(screen instanceof HomeFragment);

        ViewGroup blocks = screen.requireView().findViewById(R.id.home_blocks);
        awaitAdvancing(() -> texts(blocks).contains("New films") && texts(blocks).contains("Series to watch"));
        assertTrue(texts(blocks).toString(), texts(blocks).contains("The Long Road"));

        Button item = (Button) find(blocks, "The Long Road");
        item.performLongClick();
        ViewGroup promos = screen.requireView().findViewById(R.id.home_promos);
        awaitAdvancing(() -> texts(promos).contains("The Long Road"));
        assertEquals("Marked", texts(promos).get(0));

        // On a phone the boarding help opens on the first start.
        awaitAdvancing(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("help_type_boarding", shadowOf(activity).getNextStartedActivity().getStringExtra("help_type"));
    }

    @Test
    public void aSecondLongPressUnmarksTheItem() throws Exception {
        logIn();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = current(host(activity, R.xml.home));
        ViewGroup blocks = screen.requireView().findViewById(R.id.home_blocks);
        ViewGroup promos = screen.requireView().findViewById(R.id.home_promos);
        awaitAdvancing(() -> texts(blocks).contains("The Long Road"));

        Button item = (Button) find(blocks, "The Long Road");
        item.performLongClick();
        awaitAdvancing(() -> texts(promos).contains("The Long Road"));
        item.performLongClick();
        awaitAdvancing(() -> !texts(promos).contains("The Long Road"));
    }
}
