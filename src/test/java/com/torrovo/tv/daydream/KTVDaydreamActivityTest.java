package com.torrovo.tv.daydream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import dreamres.DreamIds;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/**
 * The screensaver as the program starts it: DreamTracker's idle countdown in MainActivity sends
 * ACTION_START_DREAMING, which the manifest gives to KTVDaydreamActivity; it shows the stand-in
 * server's screensaver feed.
 */
@RunWith(RobolectricTestRunner.class)
public class KTVDaydreamActivityTest {
    /**
     * Only started intents whose action equals this exactly count as a screensaver start in
     * drainStarted.
     */
    private static final String START = "com.torrovo.tv.daydream.api.ACTION_START_DREAMING";
    private ActivityController<MainActivity> main;
    private ActivityController<KTVDaydreamActivity> dreaming;

    @Before
    public void startTheProgram() {
        StandInServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        // Discards starts made during setup, so the first assertNull sees only what the idle
        // minutes started.
        drainStarted();
    }

    // The program's and the screensaver's timers end with the test.
    @After
    public void stopTheProgram() {
        // dreaming stays null if the test failed before building the screensaver; only main is
        // certain to exist here.
        if (dreaming != null) dreaming.pause().stop().destroy();
        main.pause().stop().destroy();
        // Runs whatever the destroy calls left queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sevenIdleMinutesAfterTheLastKeyStartTheScreensaverWithTheFeed() {
        // a key press restarts the countdown
        idle(Duration.ofMinutes(6));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT));
        main.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
        // Counted from the key press, this is 6 min 59 s, one second short of seven, so nothing
        // may start yet; the 2 s below cross the mark.
        idle(Duration.ofMinutes(7).minusSeconds(1));
        assertNull(drainStarted());
        idle(Duration.ofSeconds(2));
        Intent start = drainStarted();
        assertNotNull("no screensaver started", start);
        // Resolving checks that the manifest maps this intent to the screensaver, rather than the
        // test assuming it.
        ResolveInfo target = main.get().getPackageManager().resolveActivity(start, 0);
        assertEquals(KTVDaydreamActivity.class.getName(), target.activityInfo.name);

        dreaming = Robolectric.buildActivity(KTVDaydreamActivity.class, start).setup();
        Activity dream = dreaming.get();
        TextView title = dream.findViewById(DreamIds.info_text);
        // the feed comes from the server in the background: up to 1500 rounds, at least 30 s of real time
        for (int i = 0; i < 1500 && !"Mountain Lake".contentEquals(title.getText()); i++) {
            run(100);
        }
        assertEquals("Mountain Lake", title.getText().toString());
        assertEquals("Nature", ((TextView) dream.findViewById(DreamIds.tertiary_text)).getText().toString());

        // any key ends it
        dream.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(dream.isFinishing());
    }

    /** The screensaver start among the activities started since the last call, or null. */
    private Intent drainStarted() {
        Intent found = null;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue; if
        // several match, the last is kept.
        for (Intent i = shadowOf(main.get()).getNextStartedActivity(); i != null; i = shadowOf(main.get()).getNextStartedActivity()) {
            if (START.equals(i.getAction())) found = i;
        }
        return found;
    }

    private static void idle(Duration d) {
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private static void run(long ms) {
        // Each step adds 50 ms of looper time and sleeps 10 ms of real time: run(100) takes two
        // steps, so the 1500-round wait sleeps at least 30 s.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption fails the test instead of letting it go on with a shortened wait.
                throw new IllegalStateException(e);
            }
        }
    }
}
