package tv.evrodor.kartinatv.menu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.torrovo.mobile.R;

/**
 * The menu graph's screens that are built (menu, help, support call) opened through the graph.
 * The activity that hosted the graphs is not in the program, so a plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuGraphTest {
    @Test
    public void menuOpensHelpAndSupportThroughTheMenuGraph() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        NavHostFragment host = NavHostFragment.create(R.xml.menu);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        NavController nav = host.getNavController();
        assertEquals(R.id.menu_fragment, nav.getCurrentDestination().getId());
        assertTrue(current(host) instanceof MenuFragment);

        current(host).requireView().findViewById(R.id.menu_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof HelpFragment);
        assertTrue(current(host).requireView().findViewById(R.id.b).isShown());

        assertTrue(nav.popBackStack());
        shadowOf(Looper.getMainLooper()).idle();
        current(host).requireView().findViewById(R.id.menu_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof CallFragment);
        assertTrue(current(host).requireView().findViewById(R.id.call_title).isShown());
    }

    private static Fragment current(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
