package app.notice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Dialog;
import app.epg.TvTabTest;
import app.parentalcontrol.ParentalControlRequests;
import io.reactivex.observers.TestObserver;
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
        Dialog dialog = null;
        TestObserver<Void> held = null;
        for (long end = System.currentTimeMillis() + 45_000, next = 0; dialog == null && System.currentTimeMillis() < end; ) {
            if (System.currentTimeMillis() >= next) {
                held = ParentalControlRequests.instance.checkProtectedCode("0000").test();
                next = System.currentTimeMillis() + 3_000;
            }
            NoticesTest.run(100);
            dialog = NoticesTest.shown(EXPIRED);
        }
        assertNotNull("no dialog: " + NoticesTest.dialogs(), dialog);
        NoticesTest.run(1000);
        assertFalse(held.isTerminated());

        // The password is back; Retry logs in again, closes the dialog and lets the request through.
        StandInServer.store().account("100100").password = "4217";
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (long end = System.currentTimeMillis() + 30_000; (!held.isTerminated() || NoticesTest.shown(EXPIRED) != null) && System.currentTimeMillis() < end; ) NoticesTest.run(100);
        held.assertComplete();
        assertNull(NoticesTest.dialogs(), NoticesTest.shown(EXPIRED));
    }
}
