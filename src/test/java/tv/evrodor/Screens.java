package tv.evrodor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.GuidedStepSupportFragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StandInServer;
import tv.evrodor.entities.Channel;
import tv.evrodor.tv.activity.AccountTVActivity;
import tv.evrodor.tv.fragment.LoginTVFragment;

/**
 * Test helper for the older screens: starts activities, ends them all after the test (so no timer,
 * retry or player of one test acts in the next), and waits on conditions with a generous limit.
 */
public final class Screens {
    /** A subscriber of the stand-in server's data (server-data/account.json). */
    public static final String LOGIN = "100100", PASSWORD = "4217";
    private static final long LIMIT_MILLIS = 30_000;
    private final List<ActivityController<?>> started = new ArrayList<>();

    public <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /** Destroys every activity this test started, the latest first. */
    public void endAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) started.get(i).close();
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh stand-in server, cleared settings (onboarding done) and nobody signed in. The
     * settings are this test's application's: TorrovoApp keeps the first one it was asked for.
     */
    public static void reset() {
        StandInServer.restart();
        try {
            Field prefs = TorrovoApp.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        TorrovoApp.getPrefs().edit().clear().putBoolean("completed_onboarding", true).apply();
        forgetAccount();
    }

    public static void forgetAccount() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(Realm::deleteAll);
        realm.close();
        TorrovoApp.setAccount(null);
    }

    /** Signs the stand-in subscriber in through the TV sign-in step, as the later jobs need. */
    public void signIn() {
        FragmentActivity activity = start(AccountTVActivity.class);
        LoginTVFragment login = (LoginTVFragment) GuidedStepSupportFragment
                .getCurrentGuidedStepSupportFragment(activity.getSupportFragmentManager());
        login.fillCredentials(LOGIN, PASSWORD);
        login.onGuidedActionClicked(login.findActionById(3));
        await(() -> TorrovoApp.getAccount() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    public static Channel channel(int id, String name) {
        Channel channel = new Channel(id);
        channel.setName(name);
        return channel;
    }

    /** The stream the player was prepared with, once it is past idle. */
    public static String playing(Player player) {
        if (player == null || player.getPlaybackState() == Player.STATE_IDLE) return null;
        MediaItem item = player.getCurrentMediaItem();
        return item == null || item.playbackProperties == null ? null : item.playbackProperties.uri.toString();
    }

    /** Runs the main looper until the condition holds (requests and players run on other threads). */
    public static void await(BooleanSupplier condition) {
        await(condition, 20);
    }

    /** As await, the clock moving stepMillis a round (load retries wait seconds of the clock). */
    public static void await(BooleanSupplier condition, int stepMillis) {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(LIMIT_MILLIS);
        while (!condition.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
