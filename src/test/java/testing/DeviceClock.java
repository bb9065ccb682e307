package testing;

import android.os.SystemClock;
import java.time.Duration;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The device clock across the tests of one JVM. Robolectric sets it back for each test, while the
 * program's process-wide parts stay (the central and its request limit, whose five-second windows
 * then lie ahead of the clock and let no request out): a device's clock never goes back.
 */
public final class DeviceClock {
    private static long reached;

    private DeviceClock() {
    }

    /** At a test's start: the clock moves on to a window after the last test's. */
    public static void resume() {
        long now = SystemClock.uptimeMillis();
        if (reached > 0 && now < reached + 5_000) ShadowSystemClock.advanceBy(Duration.ofMillis(reached + 5_000 - now));
    }

    /** At a test's end: notes how far the clock went. */
    public static void pause() {
        reached = Math.max(reached, SystemClock.uptimeMillis());
    }
}
