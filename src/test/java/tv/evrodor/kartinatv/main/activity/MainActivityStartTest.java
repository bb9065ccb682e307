package tv.evrodor.kartinatv.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import resource.ids.ViewIds;
import tv.evrodor.kartinatv.TorrovoApp;

/**
 * The program starts: the manifest's Application runs its onCreate, MainActivity is resumed with its
 * containers; back with nothing open ends it (the launcher routing's own back handling).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private ActivityController<MainActivity> controller;

    // The program's timers and retries end with the test.
    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsWithItsContainersAndBackWithNothingOpenEndsIt() {
        TorrovoApp app = (TorrovoApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.component());

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        for (int id : new int[] {ViewIds.mainContainer, ViewIds.secondaryContainer,
                ViewIds.tertiaryContainer, ViewIds.popupContainer}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.findViewById(ViewIds.rootView).isShown());

        // The navigator has no screen to pop and no fragment takes the press, so the activity's own
        // back handling runs.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
