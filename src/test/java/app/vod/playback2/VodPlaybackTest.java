package app.vod.playback2;

import static app.vod.browse.VodScreens.find;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.attrs.ViewIds;
import app.content.SubscriptionService;
import app.dialog3.StreamDialog;
import app.items.ItemsFragment;
import app.playback21.PlaybackAction;
import app.vod.browse.VodDetailsFragment;
import com.selnolix.v2.navigation.list.ItemListView;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
import com.selnolix.v2.vod.catalog.fragments.series.SeriesDetailsFragment;
import com.selnolix.views.stripe.StripeView;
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
import org.robolectric.shadows.ShadowDialog;
import playback.PlaybackInfo;
import playback.PlaybackState;
import stubs.server.StandInServer;
import testing.DeviceClock;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * Play on a film's details: the VOD router places the VOD player (VodPlayerFragment) in the
 * playback host, which opens the film's stream from the stand-in server on the host's media3 player.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlaybackTest {
    private ActivityController<MainActivity> main;
    private ActivityController<FragmentActivity> central;
    private final List<PlaybackInfo> states = new ArrayList<>();

    @Before
    public void logIn() {
        DeviceClock.resume();
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        central = Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        run(3000);
    }

    @After
    public void close() {
        if (main != null) main.pause().stop().destroy();
        if (central != null) central.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceClock.pause();
    }

    @Test
    public void playOnAFilmPlaysItOnTheHostPlayer() {
        VodPlayerFragment player = playTheLongRoad();
        // The player itself read the film's tone: ready (or, on a slow machine, already at its end), with its length, on the stream the film names.
        assertTrue(states.toString(), states.stream().anyMatch(VodPlaybackTest::read));
        assertTrue(player.isAdded());
        assertTrue(player.requireArguments().getString("vod_id"), player.requireArguments().getString("vod_id").contains("id=f101"));
    }

    /**
     * The film has two streams (the stand-in's HD, a 5 s tone, and SD, an 8 s one): OK shows the
     * player's controls, whose action row holds the stream choice; its dialog picks SD, which the
     * player then opens.
     */
    @Test
    public void theStreamActionOfTheControlsPlaysTheOtherStream() {
        VodPlayerFragment player = playTheLongRoad();
        StripeView row = player.requireView().findViewById(R.id.playback_actions);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(1000, () -> row.hasFocus() && items(row).stream().anyMatch(a -> a instanceof PlaybackAction.VideoStreamAction));
        assertTrue(items(row).toString(), row.hasFocus() && items(row).stream().anyMatch(a -> a instanceof PlaybackAction.VideoStreamAction));
        for (int i = 0; i < items(row).size() && !(row.getSelectedItem() instanceof PlaybackAction.VideoStreamAction); i++) press(KeyEvent.KEYCODE_DPAD_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);

        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof StreamDialog && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(row.isShown());
        StripeView streams = ShadowDialog.getLatestDialog().findViewById(ViewIds.stripe);
        streams.requestFocus();
        // Opened on HD, the one playing: SD is the row below.
        key(streams, KeyEvent.KEYCODE_DPAD_DOWN);
        key(streams, KeyEvent.KEYCODE_DPAD_CENTER);
        // The player read the SD tone: 8 s long.
        waitFor(30000, () -> states.stream().anyMatch(i -> read(i) && i.getDuration() > 7000L));
        assertTrue(states.toString(), states.stream().anyMatch(i -> read(i) && i.getDuration() > 7000L));
    }

    /** Play on The Long Road's details, until the host's player has read its stream. */
    private VodPlayerFragment playTheLongRoad() {
        Fragment details = openAsset("The Long Road", MovieDetailsFragment.class, "Play");
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(0);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);

        watchHost(main.get(), states);
        VodPlayerFragment player = (VodPlayerFragment) await(VodPlayerFragment.class);
        waitFor(30000, () -> states.stream().anyMatch(VodPlaybackTest::read));
        return player;
    }

    /** A key as the activity takes it (through the navigator to the player, then to the focused view). */
    private void press(int code) {
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(300);
    }

    private static List<Object> items(StripeView row) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < row.getAdapter().getItemCount(); i++) out.add(row.getAdapter().getItem(i));
        return out;
    }

    /** Play on a series plays its first episode; at the episode's end the player goes on to the next one. */
    @Test
    public void anEpisodePlaysAndTheNextFollowsAtItsEnd() {
        Fragment details = openAsset("Northern Station", SeriesDetailsFragment.class, "Play S1 E1");
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(0);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);

        watchHost(main.get(), states);
        waitFor(30000, () -> states.stream().anyMatch(VodPlaybackTest::read));
        assertTrue(states.toString(), states.stream().anyMatch(VodPlaybackTest::read));

        // The tone ends (the stand-in's player may get there before the test looks): the next
        // episode of the season is routed to a new player.
        Fragment[] next = new Fragment[1];
        waitFor(60000, () -> {
            next[0] = find(main.get().getSupportFragmentManager().getFragments(), VodPlayerFragment.class);
            return next[0] != null && next[0].requireArguments().getString("vod_id").contains("id=f201s1e2") && next[0].isResumed();
        });
        assertNotNull("no next episode: " + states.get(states.size() - 1), next[0]);
        assertTrue(next[0].requireArguments().getString("vod_id"), next[0].requireArguments().getString("vod_id").contains("id=f201s1e2"));
    }

    /** The player read the stream: ready, or already at its end, with its length. */
    public static boolean read(PlaybackInfo i) {
        return (i.getState() == PlaybackState.Ready || i.getState() == PlaybackState.Completed) && i.getDuration() > 0L;
    }

    /** F5 opens VOD; the rows are walked down until the home's details name the asset, then it opens. */
    private Fragment openAsset(String title, Class<?> screen, String play) {
        MainActivity activity = main.get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F5));
        View home = await(VodDetailsFragment.class).requireView();
        StripeView services = home.findViewById(R.id.service_stripe);
        assertTrue(services.requestFocus());
        StripeView content = home.findViewById(R.id.content_stripe);
        View info = home.findViewById(R.id.details);
        waitFor(20000, () -> texts(content).contains("Films"));
        // At least 300 rounds (as VodScreens.choose takes) and 60 s of real time: a loaded machine runs fewer rounds a second.
        long end = System.currentTimeMillis() + 60000;
        for (int round = 0; (round < 300 || System.currentTimeMillis() < end) && !texts(info).contains(title); round++) {
            if (!content.hasFocus()) content.requestFocus();
            else if (texts(info).size() > 2) {
                // The next row only once the details show this one's item: a slow machine must not skip past the title's row.
                List<String> shown = texts(info);
                key(content, KeyEvent.KEYCODE_DPAD_DOWN);
                waitFor(500, () -> !texts(info).equals(shown));
            }
            run(500);
        }
        assertTrue(texts(info).toString(), texts(info).contains(title));
        run(1000);
        key(content, KeyEvent.KEYCODE_DPAD_CENTER);
        Fragment details = await(screen);
        waitFor(30000, () -> texts(details.requireView()).contains(play));
        return details;
    }

    /**
     * Records the playback host's states from as soon as the router places it, with the clock held
     * (the stand-in's tone is 5 s: on a slow machine, waiting for the host's resume could miss Ready).
     */
    public static void watchHost(FragmentActivity activity, List<PlaybackInfo> states) {
        Fragment host = null;
        for (long end = System.currentTimeMillis() + 30000; host == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            host = find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class);
            if (host == null || !host.isAdded()) {
                host = null;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        assertNotNull("no playback host: " + names(activity.getSupportFragmentManager().getFragments()), host);
        ((ItemsFragment) host).hostPlayer().observePlaybackInfo().subscribe(states::add);
    }

    private Fragment await(Class<?> type) {
        Fragment[] found = new Fragment[1];
        waitFor(30000, () -> {
            found[0] = find(main.get().getSupportFragmentManager().getFragments(), type);
            return found[0] != null && found[0].isResumed();
        });
        assertNotNull(type.getSimpleName() + " not shown: " + names(main.get().getSupportFragmentManager().getFragments())
                + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog(), found[0]);
        return found[0];
    }

    private static List<String> names(List<Fragment> fragments) {
        List<String> out = new ArrayList<>();
        for (Fragment f : fragments) {
            out.add(f.getClass().getSimpleName());
            out.addAll(names(f.getChildFragmentManager().getFragments()));
        }
        return out;
    }

    /** Runs the looper until the condition holds, for ms of the clock and at least 30 s of real time (a loaded machine). */
    public static void waitFor(long ms, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + Math.max(ms, 30000);
        for (long t = 0; (t < ms || System.currentTimeMillis() < end) && !condition.getAsBoolean(); t += 100) run(100);
    }
}
