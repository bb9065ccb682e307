package tv.evrodor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper for the older screens: starts activities, ends them all after the test (so no timer,
 * retry or player of one test acts in the next), and waits on conditions with a generous limit.
 */
public final class Screens {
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
