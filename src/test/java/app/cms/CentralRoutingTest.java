package app.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import app.bridge.SystemCommandBridge;
import app.dialog4.DialogIdTracker;
import app.remote.CentralManager;
import app.remote.RemoteCall;
import io.reactivex.observers.TestObserver;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A remote call from a screen's client goes through CentralManager to the central and back. */
@RunWith(RobolectricTestRunner.class)
public class CentralRoutingTest {
    @Before
    public void startAScreen() {
        // The central exists while an activity is started.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void aCallReachesTheHandlerBoundForItAndOneWithNoHandlerFails() {
        DialogIdTracker tracker = new DialogIdTracker(() -> Unit.INSTANCE);
        tracker.addId("settings");

        assertTrue(SystemCommandBridge.INSTANCE.updateActiveFragment("settings")
                .blockingAwait(30, TimeUnit.SECONDS));
        assertTrue(tracker.isCurrentDialog());

        // A call no handler is bound for fails without running anything.
        TestObserver<?> call = CentralManager.Companion.getInstance()
                .sendRequest(RemoteCall.Unknown, new Bundle()).test();
        assertTrue(call.awaitTerminalEvent(30, TimeUnit.SECONDS));
        assertEquals(1, call.errorCount());
        assertEquals("unknown message: Unknown", call.errors().get(0).getCause().getMessage());
    }
}
