package app.notice;

import app.epg.TvTabTest;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;

/**
 * The session dialog the program lays over its screen when an expired session cannot be renewed (a
 * class of its own: the process's activity tracker, which places the dialog, follows the first
 * test's application only).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionErrorNoticeTest {
    private static final String EXPIRED = "The session has expired, please log in again";

    @After
    public void end() {
        StandInServer.store().account("100100").password = "4217";
        TvTabTest.closeActivities();
    }

    @Test
    public void aSessionThatCannotBeRenewedHoldsRequestsBehindItsDialogUntilRetry() {
        TvTabTest.logIn();
        // The session expires, and the password was changed meanwhile: logging in again fails.
        StandInServer.store().account("100100").password = "9999";
        StandInServer.store().dropSessions();
        // Requests wait behind the dialog; once the password is back, its Retry logs in again and lets them through.
        NoticesTest.heldBehindTheDialogUntilRetry(EXPIRED, () -> StandInServer.store().account("100100").password = "4217");
    }
}
