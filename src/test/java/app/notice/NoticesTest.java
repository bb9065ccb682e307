/*
 * Robolectric tests for the notices the program shows over its screens; the one test here disables
 * the account on StandInServer, provokes a server call every 3 s until the suspension dialog
 * shows, presses its single button and waits for the activity to finish. signIn opens the program
 * through a deep link and waits for the menu, and end restores the account and tears the activity
 * down. The static helpers serve the other notice tests as well: heldBehindTheDialogUntilRetry
 * drives a request into a dialog and out through Retry, shown and texts find a dialog by its
 * labels, dialogs describes them for failure messages, and run advances the main looper while
 * letting real time pass.
 */
package app.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.menu.MainMenuFragment;
import app.parentalcontrol.ParentalControlRequests;
import io.reactivex.observers.TestObserver;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StandInServer;
import testing.DeviceClock;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** The notice the program lays over its screens when the server no longer accepts the subscription. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {
    private ActivityController<MainActivity> controller;
    private ConnectivityManager cm;

    @Before
    public void signIn() {
        // Paired with DeviceClock.pause in end, so each test resumes it and leaves it paused.
        DeviceClock.resume();
        StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://home?login=100100&password=4217"))).setup();
        cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        // The deadline here is wall-clock time, 30 s from now, not a count of rounds.
        for (long end = System.currentTimeMillis() + 30_000; menu() == null && System.currentTimeMillis() < end; ) run(100);
        assertNotNull("menu not shown", menu());
    }

    @After
    public void end() {
        // Puts back the account state the test changed before the activity is torn down.
        StandInServer.store().account("100100").state = "active";
        if (controller != null) controller.pause().stop().destroy();
        run(200);
        DeviceClock.pause();
    }

    @Test
    public void aSuspendedSubscriptionIsNoticedAndClosesTheProgram() {
        StandInServer.store().account("100100").state = "disabled";
        String message = "Subscription is not valid (code 6): The subscription is suspended";
        Dialog notice = null;
        // the program's next call to the server meets the refusal (asked again until one is answered
        // after the session the login emits, as the program's own calls would)
        for (long end = System.currentTimeMillis() + 45_000, next = 0; notice == null && System.currentTimeMillis() < end; ) {
            if (System.currentTimeMillis() >= next) {
                ParentalControlRequests.instance.checkProtectedCode("0000").onErrorComplete().subscribe();
                next = System.currentTimeMillis() + 3_000;
            }
            run(100);
            notice = shown(message);
        }
        assertNotNull("no notice: " + dialogs(), notice);

        // OK asks the program's activity to close, which finishes it
        List<View> ok = new ArrayList<>();
        buttons(notice.getWindow().getDecorView(), ok);
        // The suspension dialog must offer exactly one visible button.
        assertEquals(1, ok.size());
        ok.get(0).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call would
        // not return it again.
        Intent close = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals("com.torrovo.intent.launcher.ACTION_CLOSE", close.getAction());
        // The close intent is delivered back to the same activity as a new intent.
        controller.newIntent(close);
        for (long end = System.currentTimeMillis() + 30_000; !controller.get().isFinishing() && System.currentTimeMillis() < end; ) run(100);
        assertTrue(controller.get().isFinishing());
    }

    private MainMenuFragment menu() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMenuFragment && f.getView() != null) return (MainMenuFragment) f;
        }
        return null;
    }

    /**
     * Sends a request through the program until the dialog with this text comes up, checks the request is
     * held behind it, then, once the service is back, presses the dialog's Retry and checks the request
     * goes through and the dialog is gone.
     */
    static void heldBehindTheDialogUntilRetry(String text, Runnable serviceBack) {
        Dialog dialog = null;
        TestObserver<Void> held = null;
        // Each send replaces held with a new observer, so only the request sent last is checked
        // afterwards.
        for (long end = System.currentTimeMillis() + 45_000, next = 0; dialog == null && System.currentTimeMillis() < end; ) {
            if (System.currentTimeMillis() >= next) {
                held = ParentalControlRequests.instance.checkProtectedCode("0000").test();
                next = System.currentTimeMillis() + 3_000;
            }
            run(100);
            dialog = shown(text);
        }
        assertNotNull("no dialog: " + dialogs(), dialog);
        // A further second of run gives the held request time to fail or complete; it must do
        // neither while the dialog is up.
        run(1000);
        assertFalse(held.isTerminated());

        // The service is restored before Retry is pressed so that the retried request meets a
        // working service.
        serviceBack.run();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both conditions must hold before stopping: the request has terminated and no showing
        // dialog still carries the text.
        for (long end = System.currentTimeMillis() + 30_000; (!held.isTerminated() || shown(text) != null) && System.currentTimeMillis() < end; ) run(100);
        // assertComplete fails on an error as well as on a request that is still pending.
        held.assertComplete();
        assertNull(dialogs(), shown(text));
    }

    /** The shown dialog whose texts hold the given one. */
    static Dialog shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // contains matches one whole label exactly, not part of a longer one; isShowing skips
            // listed dialogs that have since been dismissed.
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    static String dialogs() {
        StringBuilder out = new StringBuilder();
        // Each dialog is written as its class name, its showing flag and its label texts, followed
        // by a space.
        for (Dialog d : ShadowDialog.getShownDialogs()) out.append(d.getClass().getSimpleName()).append(d.isShowing()).append(texts(d.getWindow().getDecorView())).append(' ');
        return out.toString();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Only visible TextViews are taken, but the children of an invisible ViewGroup are still
        // walked.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static void buttons(View v, List<View> out) {
        // Buttons are TextViews too; only visible ones are gathered, in depth-first order.
        if (v instanceof android.widget.Button && v.getVisibility() == View.VISIBLE) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static void run(long ms) {
        // Each step advances the looper by 50 ms and sleeps 25 ms, so background threads can
        // progress; steps are whole, so run(120) takes three steps, 150 ms of looper time, and ms
        // of 0 or less does nothing.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }
}
