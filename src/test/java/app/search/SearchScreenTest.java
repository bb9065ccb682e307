/*
 * Drives the search screen against StandInServer. The activity is launched from a search deep
 * link, the network callbacks are told a network is available, and the test polls until
 * SearchFragment has a view. A query is entered by clearing the input with backspace and then
 * clicking the visible keyboard key for each character. The result stripe is then polled until the
 * expected title appears among the texts of views that are visible and have a size. A second check
 * makes sure that focus entering the keyboard from below lands on a key that is shown.
 */
package app.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.epg.TvTabTest.find;
import static app.notice.NoticesTest.run;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.menu.MainMenuFragment;
import app.resources.IdResources;
import com.torrovo.widgets.keyboard.KeyboardTextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** The search screen as the menu opens it: a query typed on its keyboard shows the rows found beside it, from each partner. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private ActivityController<MainActivity> controller;

    @After
    public void end() {
        // The null check covers a test that failed before the activity was built.
        if (controller != null) controller.pause().stop().destroy();
        run(200);
    }

    @Test
    public void typedQueryShowsTheFilmsFound() {
        // the Latin keys, then "tide" (ivi), "light" (garnevex) and "mill" (obretro), each typed over the last
        View root = openSearchScreen();
        // key() matches only visible keys, so the letters of the queries must be on the layout
        // this click shows.
        root.findViewById(IdResources.language).performClick();
        View results = root.findViewById(IdResources.resultStripe);
        assertShown(root, results, "tide", "High Tide");
        // The stripe must be laid out with a size, since texts() skips any view of zero width or
        // height.
        assertTrue(results.getHeight() > 0 && results.getWidth() > 0);
        assertShown(root, results, "light", "Harbor Lights");
        assertShown(root, results, "mill", "The Old Mill");
    }

    @Test
    public void movingUpIntoTheLatinKeyboardFocusesAShownKey() {
        // the Latin keys hide the bottom pad row; focus entering from below asks the keyboard with FOCUS_UP
        View root = openSearchScreen();
        root.findViewById(IdResources.language).performClick();
        View keyboard = root.findViewById(IdResources.keyboard);
        // requestFocus returns true only if the keyboard or one of its descendants took focus.
        assertTrue(keyboard.requestFocus(View.FOCUS_UP));
        // isShown checks that the focused view and each of its ancestors are visible.
        assertTrue(String.valueOf(keyboard.findFocus()), keyboard.findFocus().isShown());
    }

    /** Starts the program on a search deep link with the network up and returns the search screen's view. */
    private View openSearchScreen() {
        StandInServer.start();
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://search?login=100100&password=4217"))).setup();
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Each callback registered with the connectivity service is told directly that the active
        // network is available.
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Fragment screen = null;
        // This polls up to 300 times with run(100) between checks. A SearchFragment found before
        // its view exists is passed over.
        for (int i = 0; i < 300 && screen == null; i++) {
            run(100);
            Fragment f = find(controller.get().getSupportFragmentManager().getFragments(), SearchFragment.class);
            if (f != null && f.getView() != null) screen = f;
        }
        assertNotNull("no search screen", screen);
        return screen.requireView();
    }

    private static void assertShown(View root, View results, String query, String title) {
        // Backspace is clicked until the input is empty, so each query replaces the previous one
        // instead of adding to it.
        TextView input = root.findViewById(IdResources.input);
        while (input.getText().length() > 0) root.findViewById(IdResources.backspace).performClick();
        for (char c : query.toCharArray()) key(root, c).performClick();
        run(300);
        List<String> shown = texts(results);
        // After the first run(300), this polls up to 300 more times until the title shows. The
        // assertion message lists what was shown.
        for (int i = 0; i < 300 && !shown.contains(title); i++) {
            run(100);
            shown = texts(results);
        }
        assertTrue(query + ": " + shown, shown.contains(title));
    }

    private static View key(View root, char c) {
        List<View> keys = new ArrayList<>();
        collectKeys(root.findViewById(IdResources.keyboard), keys);
        for (View k : keys) {
            // Labels are compared ignoring case, so a lowercase query letter matches its key
            // whatever the key's case.
            if (((TextView) k).getText().toString().equalsIgnoreCase(String.valueOf(c))) return k;
        }
        throw new AssertionError("no key " + c);
    }

    private static void collectKeys(View v, List<View> out) {
        // Only the key's own visibility is tested, so keys that are not VISIBLE are never offered
        // to key().
        if (v instanceof KeyboardTextView && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectKeys(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts of the views laid out on screen: shown and given a size. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not visible or has no size cuts off its whole subtree, so texts inside a
        // hidden or collapsed group are left out.
        if (v.getVisibility() != View.VISIBLE || v.getHeight() == 0 || v.getWidth() == 0) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
