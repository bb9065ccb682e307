package app.launcher;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/**
 * MainActivity's launcher routing: back at the root ends the task (the close action is followed
 * through the program in NoticesTest, whose notice sends it).
 */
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
