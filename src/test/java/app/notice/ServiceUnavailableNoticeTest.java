package app.notice;

import app.epg.TvTabTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;

/**
 * The service-unavailable dialog (code 30) the program lays over its screen (a class of its own:
 * the process's activity tracker, which places the dialog, follows the first test's application only).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceUnavailableNoticeTest {
    private static final String MAINTENANCE = "The service is under maintenance";

    @After
    public void end() {
        StandInServer.store().maintenance = false;
        TvTabTest.closeActivities();
    }

    @Test
    public void serviceUnavailableHoldsRequestsBehindItsDialogUntilRetry() {
        TvTabTest.logIn();
        StandInServer.store().maintenance = true;
        // Requests wait behind the dialog; once the service is back, its Retry lets them through.
        NoticesTest.heldBehindTheDialogUntilRetry(MAINTENANCE, () -> StandInServer.store().maintenance = false);
    }
}
