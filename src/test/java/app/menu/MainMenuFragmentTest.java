/*
 * Robolectric tests that start MainActivity, navigate it to the menu with a MenuNavState and check
 * what the drawer's clickable labels open. The helper open must run first: it builds the activity,
 * stores it in activity, records its controller in started and returns the shown MainMenuFragment.
 * Labels are gathered depth-first by collect, and focusing one is what swaps the screen in the
 * menu's content container. The close method tears down every controller started in a test,
 * including the second one the remembering test starts.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.epg.TvTabTest.await;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.run;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import app.ext.ContextKt;
import app.resources.IdResources;
import com.torrovo.navigation.menu.MenuNavArgs;
import java.util.ArrayList;
import java.util.List;
import menu.MenuNavState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** The main menu opened as the program opens it; each drawer item opens its screen, the last one is remembered. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuFragmentTest {
    /**
     * Holds the activity from the latest open call only, so a second open in a test replaces it;
     * the exit test reads its shadow for started intents.
     */
    private FragmentActivity activity;
    /**
     * Every controller open builds is kept so that close can tear down each of them, not just the
     * last.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    // The program's timers and retries end with the test.
    @After
    public void close() {
        // Pause, stop, destroy walks each activity down its lifecycle in order; idling the main
        // looper afterwards runs whatever that teardown posted.
        for (ActivityController<MainActivity> c : started) c.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachItemOpensItsScreenAndTheLastIsRemembered() {
        MainMenuFragment menu = open(new MenuNavArgs.Search(false));
        List<String> opened = new ArrayList<>();
        // The exit label is left out by clickableItems, so the loop never logs out; selection is
        // by focus, and requestFocus returns true only when the label took it.
        for (TextView item : clickableItems(menu.requireView().findViewById(IdResources.menuView))) {
            if (item == null) continue;
            assertTrue(item.requestFocus());
            run(3000);
            // The fragment now in the menu's content container is the screen the focused label
            // opened.
            Fragment content = menu.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
            assertNotNull(content);
            opened.add(content.getClass().getSimpleName());
        }
        // The order follows the drawer's layout order, so six clickable labels besides exit are
        // expected here.
        assertEquals(java.util.Arrays.asList("SearchFragment", "DetailsFragment", "EpgLauncherFragment",
                "VodDetailsFragment", "StripeDetailsFragment", "StripeFragment"), opened);

        // favourites (not a selectable item) is remembered: the next start on the home screen opens it
        // again instead of the dashboard
        List<TextView> items = clickableItems(menu.requireView().findViewById(IdResources.menuView));
        // Index 4 is the fifth label, which the list above maps to StripeDetailsFragment.
        assertTrue(items.get(4).requestFocus());
        run(3000);
        // A second MainActivity is built for this, so the choice has to be remembered beyond the
        // first activity.
        MainMenuFragment again = open(new MenuNavArgs.Home(false));
        assertEquals("StripeDetailsFragment", again.getChildFragmentManager()
                .findFragmentById(IdResources.contentContainer).getClass().getSimpleName());
    }

    @Test
    public void exitLogsOutAndClosesTheProgram() {
        MainMenuFragment menu = open(new MenuNavArgs.Home(false));
        List<TextView> items = new ArrayList<>();
        // Unlike clickableItems, collect keeps the exit label, which is the last one found.
        collect(menu.requireView().findViewById(IdResources.menuView), items);
        items.get(items.size() - 1).performClick();
        // A one-element array lets the lambda store the intent, since it can only capture
        // effectively final locals.
        android.content.Intent[] close = new android.content.Intent[1];
        // the logout goes to the in-process central on its own threads
        await(() -> (close[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(close[0]);
        assertEquals("com.torrovo.intent.launcher.ACTION_CLOSE", close[0].getAction());
    }

    /**
     * Builds and sets up a new activity, records its controller, navigates to the menu with the
     * given arguments and waits 3000 ms before searching the activity's top-level fragments.
     */
    private MainMenuFragment open(MenuNavArgs args) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        activity = controller.get();
        ContextKt.findActivityComponent(activity).navigate(new MenuNavState(args));
        run(3000);
        Fragment menu = find(activity.getSupportFragmentManager().getFragments(), MainMenuFragment.class);
        // The failure message lists the fragments that were present, to show what was there
        // instead of the menu.
        if (menu == null) throw new AssertionError("menu not shown: " + activity.getSupportFragmentManager().getFragments());
        return (MainMenuFragment) menu;
    }

    /** The drawer's item labels, except the last (exit). */
    private static List<TextView> clickableItems(View root) {
        List<TextView> out = new ArrayList<>();
        collect(root, out);
        // On a drawer with no clickable labels this is remove(-1), which throws
        // IndexOutOfBoundsException.
        out.remove(out.size() - 1);
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        // Visibility is not checked, so hidden clickable labels are collected too; the walk is
        // depth-first and pre-order, which keeps labels in layout order.
        if (v instanceof TextView && v.hasOnClickListeners()) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
