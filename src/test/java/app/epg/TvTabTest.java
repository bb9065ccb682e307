package app.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg.playback5.DalmeZoFragment;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import java.time.Duration;
import java.util.ArrayList;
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
import testing.DeviceClock;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * The menu's "tv" tab as NavigationItems builds it (EpgLauncherFragment from its factory), logged
 * in to the stand-in server: the launcher opens the TV host, which shows the channel list.
 */
@RunWith(RobolectricTestRunner.class)
public class TvTabTest {
    private static final String LOGIN = "100100", PASSWORD = "4217";
    private MainActivity activity;

    @Before
    public void logInAndOpenTheTab() {
        activity = logIn();
    }

    @After
    public void close() {
        closeActivities();
    }

    /** The activities logIn started, as the program's host would end them. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Ends the activities logIn started, so that their timers and retries cannot act in the next test. */
    public static void closeActivities() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceClock.pause();
    }

    /** Logs the stand-in account in and starts the main screen. */
    public static MainActivity logIn() {
        DeviceClock.resume();
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        // The central runs while a screen is started; the account logs in through it.
        started.add(Robolectric.buildActivity(FragmentActivity.class).setup());
        assertTrue(SubscriptionService.instance.login(LOGIN, PASSWORD).blockingAwait(30, TimeUnit.SECONDS));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(main);
        run(3000);
        return main.get();
    }

    /** The F4 (TV) key opens the channel list, as MainActivity routes it. */
    private void openTab() {
        openTab(activity);
    }

    static void openTab(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4));
        run(3000);
        // A slow machine may still be starting the program when the key comes (the navigator takes
        // no key while the start screen is up): the key is pressed again until the host shows; then
        // the list waits for its channels.
        for (int i = 0; i < 60 && find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class) == null; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4));
            run(1000);
        }
        await(() -> !texts(channelList(activity)).isEmpty());
    }

    /** The channel list's channels view, or an empty view while the list is not shown. */
    static View channelList(MainActivity activity) {
        Fragment host = find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        Fragment list = host == null ? null : host.getChildFragmentManager().findFragmentById(R.id.content_container);
        View stripe = list instanceof EpgFragment && list.getView() != null ? list.getView().findViewById(R.id.epg) : null;
        return stripe != null ? stripe : new View(activity);
    }

    @Test
    public void tvTabShowsTheChannelsByCategory() {
        openTab();
        EpgFragment list = (EpgFragment) host().getChildFragmentManager().findFragmentById(R.id.content_container);
        View view = list.requireView();
        await(() -> texts(view.findViewById(R.id.epg_categories)).containsAll(List.of("News", "2", "Movies", "Kids", "1"))
                && texts(view.findViewById(R.id.epg)).containsAll(List.of("1. First News", "3. Cinema One")));
        List<String> categories = texts(view.findViewById(R.id.epg_categories));
        assertTrue(categories.toString(), categories.containsAll(List.of("News", "2", "Movies", "Kids", "1")));
        List<String> channels = texts(view.findViewById(R.id.epg));
        assertTrue(channels.toString(), channels.contains("1. First News"));
        assertTrue(channels.toString(), channels.contains("3. Cinema One"));
    }

    /** Down in the channel list, then right: the next channel plays in the TV host. */
    @Test
    public void downThenRightSwitchesToTheNextChannel() {
        openTab();
        EpgFragment list = (EpgFragment) host().getChildFragmentManager().findFragmentById(R.id.content_container);
        View stripe = list.requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        press(stripe, KeyEvent.KEYCODE_DPAD_DOWN);
        run(500);
        press(stripe, KeyEvent.KEYCODE_DPAD_RIGHT);
        run(2500);
        await(() -> {
            Fragment player = host() == null ? null : find(host().getChildFragmentManager().getFragments(), DalmeZoFragment.class);
            return player != null && player.isResumed() && "102".equals(player.requireArguments().getString("channel_id"));
        });
        Fragment live = find(host().getChildFragmentManager().getFragments(), DalmeZoFragment.class);
        assertEquals("102", live.requireArguments().getString("channel_id"));
        assertTrue(live.isResumed());
    }

    public static void press(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private EpgChannelFragment host() {
        return (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
    }

    public static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * Runs the program until ready holds: up to 1500 rounds of run(100), so at least 30 s of real
     * time on any machine (the server and the player work in real time, the looper in steps).
     */
    public static void await(BooleanSupplier ready) {
        for (int i = 0; i < 1500 && !ready.getAsBoolean(); i++) run(100);
    }

    public static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
