package app.launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** MainActivity's launcher routing: the close action and back at the root both end the task. */
@RunWith(RobolectricTestRunner.class)
public class LauncherControllerTest {
    private ActivityController<MainActivity> controller;

    // The program's timers and retries end with the test.
    @After
    public void close() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closeActionFinishesTheTask() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(controller.get().isFinishing());

        controller.newIntent(new Intent("com.torrovo.intent.launcher.ACTION_CLOSE"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backWithNothingOpenFinishes() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        // The navigator has no screen to pop and no fragment takes the press, so the activity's own
        // back handling runs.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }
}
