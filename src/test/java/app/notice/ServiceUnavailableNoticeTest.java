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
        Dialog dialog = null;
        TestObserver<Void> held = null;
        for (long end = System.currentTimeMillis() + 45_000, next = 0; dialog == null && System.currentTimeMillis() < end; ) {
            if (System.currentTimeMillis() >= next) {
                held = ParentalControlRequests.instance.checkProtectedCode("0000").test();
                next = System.currentTimeMillis() + 3_000;
            }
            NoticesTest.run(100);
            dialog = NoticesTest.shown(MAINTENANCE);
        }
        assertNotNull("no dialog: " + NoticesTest.dialogs(), dialog);
        NoticesTest.run(1000);
        assertFalse(held.isTerminated());

        // The service is back; the dialog's Retry closes it and lets the held request through.
        StandInServer.store().maintenance = false;
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (long end = System.currentTimeMillis() + 30_000; (!held.isTerminated() || NoticesTest.shown(MAINTENANCE) != null) && System.currentTimeMillis() < end; ) NoticesTest.run(100);
        held.assertComplete();
        assertNull(NoticesTest.dialogs(), NoticesTest.shown(MAINTENANCE));
    }
}
