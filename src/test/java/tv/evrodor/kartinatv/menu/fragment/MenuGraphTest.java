package tv.evrodor.kartinatv.menu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The menu graph's screens that are built (menu, help, support call, account) opened through the graph.
 * The activity that hosted the graphs is not in the program, so a plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuGraphTest {
    private static NavHostFragment openMenu() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        NavHostFragment host = NavHostFragment.create(R.xml.menu);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void menuOpensHelpAndSupportThroughTheMenuGraph() {
        NavHostFragment host = openMenu();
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

    @Test
    public void accountScreenShowsTheStoredAccountAndSignsOut() {
        AppWorkerFactory.database(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO account VALUES (100100, 1893456000, '[]', '4217', 'Premium', 1, 'sid',"
                        + " 0, 0, '', 0, 0)");
        NavHostFragment host = openMenu();
        current(host).requireView().findViewById(R.id.menu_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof AccountInfoFragment);
        TextView login = current(host).requireView().findViewById(R.id.b);
        await(() -> login.getText().length() > 0);
        assertEquals("100100", login.getText().toString());
        assertEquals("Premium", ((TextView) current(host).requireView().findViewById(R.id.g)).getText().toString());
        current(host).requireView().findViewById(R.id.c).performClick();
        assertEquals("tv.evrodor.activity.AccountActivity", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        current(host).requireView().findViewById(R.id.d).performClick();
        await(() -> current(host) instanceof MenuFragment);
        assertEquals(null, AppWorkerFactory.database(RuntimeEnvironment.getApplication()).cacheDao().getAccount());
    }

    /** Runs the main looper until the condition holds (the account is read on another thread). */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static Fragment current(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
