package app.epg;

import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * The parental filter of the channel list (EpgItemViewHolder): a channel the stand-in server marks
 * protected (4. Late Cinema, showing "Thriller") lists no programme of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentalFilterTest {
    private ActivityController<FragmentActivity> central;
    private ActivityController<MainActivity> main;

    @Before
    public void logIn() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        central = Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        run(2000);
    }

    @After
    public void end() {
        if (main != null) main.pause().stop().destroy();
        if (central != null) central.pause().stop().destroy();
    }

    @Test
    public void aProtectedChannelListsNoProgramme() {
        MainActivity activity = main.get();
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(stripe(activity)).contains("1. First News"));
        View stripe = stripe(activity);
        stripe.requestFocus();
        // Down through the list until the protected channel's row is bound.
        for (int i = 0; i < 6 && !texts(stripe).contains("4. Late Cinema"); i++) {
            press(stripe, KeyEvent.KEYCODE_DPAD_DOWN);
            waitFor(() -> texts(stripe).size() > 0);
            run(500);
        }
        List<String> rows = texts(stripe);
        assertTrue(rows.toString(), rows.contains("4. Late Cinema"));
        assertTrue(rows.toString(), rows.contains("Hidden programme"));
        assertFalse(rows.toString(), rows.toString().contains("Thriller"));
        // The open channels around it keep their programmes.
        assertTrue(rows.toString(), rows.toString().contains("Cartoon Land") || rows.toString().contains("Cinema One"));
        assertTrue(rows.toString(), rows.stream().anyMatch(t -> t.startsWith("Comedy Night") || t.startsWith("Classic Film")
                || t.startsWith("Animal Tales") || t.startsWith("Space Crew") || t.startsWith("Drawing Lesson")));
    }

    private static EpgFragment list(MainActivity activity) {
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        return host == null ? null : (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
    }

    private static View stripe(MainActivity activity) {
        return list(activity).requireView().findViewById(R.id.epg);
    }

    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) run(100);
        assertTrue("condition not met within 30 s", condition.getAsBoolean());
    }
}
