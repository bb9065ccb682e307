/*
 * Robolectric test that signs in through a deep link against StandInServer, tells the system's
 * network callbacks the network is available and waits for the menu. It then reports the network
 * lost, waits for the no-internet dialog and its Close app label, reports the network back and
 * waits for that dialog to go. The controller and the ConnectivityManager are set in signIn and
 * shared by the test and end; waiting and dialog lookup go through NoticesTest's static helpers.
 */
package app.notice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.menu.MainMenuFragment;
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
 * The notice the program lays over its screens while the network is lost (a class of its own: the
 * connectivity monitor outlives a test and listens to the first test's connectivity service).
 */
@RunWith(RobolectricTestRunner.class)
public class NoInternetNoticeTest {
    private ActivityController<MainActivity> controller;
    private ConnectivityManager cm;

    @Before
    public void signIn() {
        StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://home?login=100100&password=4217"))).setup();
        cm = app.getSystemService(ConnectivityManager.class);
        // Each registered callback hears that the active network is available, which is how the
        // program's monitor learns it has a connection here.
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        // NoticesTest.run(100) advances the looper by 100 ms, so 300 rounds allow 30 s of looper
        // time.
        for (int i = 0; i < 300 && menu() == null; i++) NoticesTest.run(100);
        assertNotNull("menu not shown", menu());
    }

    @After
    public void end() {
        // The controller is null if building the activity threw in signIn.
        if (controller != null) controller.pause().stop().destroy();
        NoticesTest.run(200);
    }

    @Test
    public void aLostNetworkIsNoticedUntilItReturns() {
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onLost(cm.getActiveNetwork()));
        // the notice waits 30 s for the network to come back
        Dialog notice = null;
        // 900 rounds of 100 ms give 90 s of looper time, three times the 30 s the notice waits.
        for (int i = 0; i < 900 && notice == null; i++) {
            NoticesTest.run(100);
            notice = NoticesTest.shown("No internet connection");
        }
        // The message adds the dialogs present and the monitor's readiness, to tell a missing
        // dialog from a monitor that never became ready.
        assertNotNull("no notice: " + NoticesTest.dialogs() + " ready=" + app.common.ConnectivityMonitor.getInstance().isReady(), notice);
        assertTrue(NoticesTest.texts(notice.getWindow().getDecorView()).toString(), NoticesTest.texts(notice.getWindow().getDecorView()).contains("Close app"));

        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        // The loop stops as soon as no showing dialog carries the text, or after 30 s of looper
        // time.
        for (int i = 0; i < 300 && NoticesTest.shown("No internet connection") != null; i++) NoticesTest.run(100);
        assertNull(NoticesTest.shown("No internet connection"));
    }

    /**
     * A menu counts only once its view exists, so the sign-in wait does not end on a fragment that
     * is not yet laid out.
     */
    private MainMenuFragment menu() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMenuFragment && f.getView() != null) return (MainMenuFragment) f;
        }
        return null;
    }
}
