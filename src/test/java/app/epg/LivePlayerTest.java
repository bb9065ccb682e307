package app.epg;

import static app.epg.ChannelListFiltersTest.waitFor;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg.playback5.DalmeZoFragment;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import java.util.concurrent.TimeUnit;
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

/** The live player as the channel list starts it, against the stand-in server's channels. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {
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
    public void explore() {
        MainActivity activity = main.get();
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(list(activity).requireView().findViewById(R.id.epg)).contains("1. First News"));
        View stripe = list(activity).requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        press(stripe, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class) != null);
        Fragment live = find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class);
        View info = live.requireView().findViewById(R.id.playback_epg_info);
        for (int i = 0; i < 10; i++) { System.out.println("EXPLORE t" + i + " " + info.getVisibility() + " " + texts(info)); run(1000); }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        for (int i = 0; i < 3; i++) { System.out.println("EXPLORE k" + i + " " + info.getVisibility() + " " + texts(info)); run(1000); }
        Fragment host = find(activity.getSupportFragmentManager().getFragments(), app.items.ItemsFragment.class);
        System.out.println("EXPLORE host=" + host + " parent=" + host.getParentFragment() + " id=" + Integer.toHexString(host.getId()) + " focus=" + activity.getCurrentFocus());
        boolean r1 = ((app.base.BaseFragment) host).dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        boolean r2 = ((app.base.BaseFragment) live).dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        System.out.println("EXPLORE r1=" + r1 + " r2=" + r2);
        for (int i = 0; i < 2; i++) { System.out.println("EXPLORE h" + i + " " + info.getVisibility()); run(1000); }
        app.format.BasePlaybackControlViewModel vm = (app.format.BasePlaybackControlViewModel) ((DalmeZoFragment) live).getPlayerViewModel();
        System.out.println("EXPLORE avail=" + vm.isAvailable() + " data=" + vm.getEpgDataSubject().getValue() + " info=" + vm.getPlaybackInfoSubject().getValue());
        vm.handleNavigationKey();
        for (int i = 0; i < 3; i++) { System.out.println("EXPLORE d" + i + " " + info.getVisibility() + " " + texts(info)); run(1000); }
        assertTrue(false);
    }

    private static EpgFragment list(MainActivity activity) {
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        return host == null ? null : (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
    }
}
