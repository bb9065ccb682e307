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
import app.items.ItemsFragment;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;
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

    /** Logs the stand-in account in and starts the main screen. */
    public static MainActivity logIn() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        // The central runs while a screen is started; the account logs in through it.
        Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(SubscriptionService.instance.login(LOGIN, PASSWORD).blockingAwait(30, TimeUnit.SECONDS));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
        return activity;
    }

    /** The F4 (TV) key opens the channel list, as MainActivity routes it. */
    private void openTab() {
        openTab(activity);
    }

    static void openTab(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4));
        run(3000);
    }

    @Test
    public void tvTabShowsTheChannelsByCategory() {
        openTab();
        EpgFragment list = (EpgFragment) host().getChildFragmentManager().findFragmentById(R.id.content_container);
        View view = list.requireView();
        List<String> categories = texts(view.findViewById(R.id.epg_categories));
        assertTrue(categories.toString(), categories.containsAll(List.of("News", "2", "Movies", "Kids", "1")));
        List<String> channels = texts(view.findViewById(R.id.epg));
        assertTrue(channels.toString(), channels.contains("1. First News"));
        assertTrue(channels.toString(), channels.contains("3. Cinema One"));
    }

    @Test
    public void choosingAChannelPlaysItLive() {
        openTab();
        EpgFragment list = (EpgFragment) host().getChildFragmentManager().findFragmentById(R.id.content_container);
        View stripe = list.requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        stripe.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        stripe.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        run(2000);
        // MainNavController opens the playback host with the live channel's controller in it.
        Fragment playback = find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class);
        PlaybackNavArgs args = playback.requireArguments().getParcelable("arguments");
        assertTrue(String.valueOf(args), args instanceof PlaybackNavArgs.Epg.Live);
        assertTrue(List.of("101", "102", "201", "202", "301").contains(((PlaybackNavArgs.Epg.Live) args).getChannelId()));
        Fragment live = find(playback.getChildFragmentManager().getFragments(), DalmeZoFragment.class);
        assertTrue(live.isResumed());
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

    static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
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
