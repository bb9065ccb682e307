package app.wizard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.notice.NoticesTest.run;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.menu.MainMenuFragment;
import app.prefs.AppSettings;
import app.prefs.PreferenceHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/**
 * The first-run wizard as the launch starts it: only on a device first started after the launch
 * date and while it has not been passed (shouldShowWizard answers true when it must not run).
 */
@RunWith(RobolectricTestRunner.class)
public class WizardControllerTest {
    private ActivityController<MainActivity> controller;

    @After
    public void end() {
        if (controller != null) controller.pause().stop().destroy();
        run(200);
    }

    @Test
    public void theWizardRunsOnlyOnANewDeviceUntilPassed() {
        StandInServer.start();
        long before = System.currentTimeMillis();
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://home?login=100100&password=4217"))).setup();
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        MainMenuFragment menu = null;
        for (int i = 0; i < 300 && menu == null; i++) {
            run(100);
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof MainMenuFragment && f.getView() != null) menu = (MainMenuFragment) f;
            }
        }
        assertNotNull("menu not shown", menu);

        // the first launch is stored, so this device may run the wizard; the central offers no
        // sequence, so none is running once the launch has asked for it
        WizardController wizard = controller.get().getController();
        long first = (Long) PreferenceHelper.instance.getValue(AppSettings.instance.getFirstLaunchPref());
        assertTrue(first + " before " + before, first >= before - 60_000);
        assertFalse(wizard.shouldShowWizard());
        for (int i = 0; i < 200 && wizard.isSequenceActive(); i++) run(100);
        assertFalse(wizard.isSequenceActive() || wizard.hasCurrentStep());

        // a device first started before 2024-09-20 12:00 UTC never runs it
        PreferenceHelper.instance.writeValue(AppSettings.instance.getFirstLaunchPref(), 1726833599999L);
        assertTrue(wizard.shouldShowWizard());
        PreferenceHelper.instance.writeValue(AppSettings.instance.getFirstLaunchPref(), 1726833600000L);
        assertFalse(wizard.shouldShowWizard());
    }
}
