package tv.evrodor.kartinatv.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import resource.ids.ViewIds;
import tv.evrodor.kartinatv.TorrovoApp;

/** The program starts: the manifest's Application runs its onCreate, MainActivity is resumed with its containers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startsWithItsContainers() {
        TorrovoApp app = (TorrovoApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.component());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        for (int id : new int[] {ViewIds.mainContainer, ViewIds.secondaryContainer,
                ViewIds.tertiaryContainer, ViewIds.popupContainer}) {
            assertNotNull(activity.findViewById(id));
        }
        assertTrue(activity.findViewById(ViewIds.rootView).isShown());
    }
}
