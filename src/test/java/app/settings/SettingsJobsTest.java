/*
 * Tests settings groups that do background work: checking and changing the parental code, hiding a
 * channel in the parental filters, and downloading an offered update. Before each test,
 * DeviceClock is resumed, StandInServer is started, the activity is launched from a sign-in deep
 * link, the network is reported available, and the main menu is awaited. After each test the
 * activity is destroyed, the main looper drained and the clock paused again. Screens are reached
 * by focus and key events: openGroup walks the settings groups, openControls enters the right
 * code, and openFromControls and choose pick items by id and press centre. Each wait polls with
 * run(100) between checks, up to ROUNDS times.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.epg.TvTabTest.find;
import static app.notice.NoticesTest.run;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.menu.MainMenuFragment;
import app.resources.IdResources;
import app.update.UpdateFragment;
import com.torrovo.widgets.keyboard.KeyboardTextView;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;
import testing.DeviceClock;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;
import update.dialog.UpdateDialogFragment;

/** Settings groups opened from the main menu, signed in to the stand-in server by a deep link. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Built in signIn and destroyed in close, so each test gets a fresh activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The main menu found in signIn. openGroup and the update test read its view.
     */
    private MainMenuFragment menu;

    @Before
    public void signIn() {
        // This is paired with DeviceClock.pause() in close, which keeps the two calls in step
        // around each test.
        DeviceClock.resume();
        StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://home?login=100100&password=4217"));
        controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Each callback registered with the connectivity service is told directly that the active
        // network is available.
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        menu = null;
        // A MainMenuFragment counts only once its view exists, since the tests call
        // menu.requireView().
        for (int i = 0; i < ROUNDS && menu == null; i++) {
            run(100);
            Fragment f = find(controller.get().getSupportFragmentManager().getFragments(), MainMenuFragment.class);
            if (f != null && f.getView() != null) menu = (MainMenuFragment) f;
        }
        assertNotNull("menu not shown", menu);
    }

    // The program's timers, retries and downloads end with the test.
    @After
    public void close() {
        // The main looper is idled after destroy, so the tasks posted during teardown run before
        // the clock is paused.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceClock.pause();
    }

    /** Rounds of run(100) a wait may take: at least 30 s of real time on any machine. */
    private static final int ROUNDS = 600;

    @Test
    public void parentalPinIsCheckedAndChanged() {
        Fragment code = openGroup(parentalcontrol.ui.ParentalControlFragment.class);
        // A wrong code, 1111, is typed first. The toast must say so, and the controls must not
        // open.
        type(code.requireView(), "1111");
        // ShadowToast keeps the latest toast shown. The loop waits for any toast at all, and the
        // next line checks its text.
        for (int i = 0; i < ROUNDS && ShadowToast.getLatestToast() == null; i++) run(100);
        assertEquals("The parental code is wrong", ShadowToast.getTextOfLatestToast());
        // Two classes share the name ParentalControlFragment: the code screen in
        // parentalcontrol.ui and the controls in app.parentalcontrol2. Only the controls must be
        // absent.
        assertNull(find(controller.get().getSupportFragmentManager().getFragments(), app.parentalcontrol2.ParentalControlFragment.class));

        // the PIN is changed from the controls
        Fragment change = openFromControls("protected_code", app.password.PasswordFragment.class);

        // the new code, then a different one is refused as its confirmation; cleared, the same again
        View screen = change.requireView();
        // press() uses the change screen's keyboard (idKeyboard), not the code screen's keys that
        // type() uses.
        press(screen, "1234", IdResources.idKeyboard);
        screen.findViewById(IdResources.idSubmit).performClick();
        press(screen, "4321", IdResources.idKeyboard);
        screen.findViewById(IdResources.idSubmit).performClick();
        run(300);
        assertEquals("The codes do not match", ShadowToast.getTextOfLatestToast());
        // Clear empties the refused confirmation, so the repeated 1234 is taken as the
        // confirmation.
        screen.findViewById(IdResources.idClear).performClick();
        press(screen, "1234", IdResources.idKeyboard);
        screen.findViewById(IdResources.idSubmit).performClick();
        run(2000);

        // the server now takes the new code and refuses the old one (the change reaches it in the
        // background: asked again a second later until it shows)
        List<Object> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Up to 30 rounds run, one second apart after the first. Each round asks the server about
        // both codes and waits for both replies.
        for (int attempt = 0; attempt < 30 && !answers.containsAll(List.of("new ok", "old refused")); attempt++) {
            if (attempt > 0) run(1000);
            // Clearing the list first means only this round's two replies count.
            answers.clear();
            // The request completes for an accepted code and errors for a refused one, so each
            // call adds exactly one answer.
            app.parentalcontrol.ParentalControlRequests.instance.checkProtectedCode("1234").subscribe(() -> answers.add("new ok"), e -> answers.add("new refused"));
            app.parentalcontrol.ParentalControlRequests.instance.checkProtectedCode("0000").subscribe(() -> answers.add("old ok"), e -> answers.add("old refused"));
            // This waits until both replies of this round are in.
            for (int i = 0; i < ROUNDS && answers.size() < 2; i++) run(100);
        }
        assertTrue(answers.toString(), answers.containsAll(List.of("new ok", "old refused")));
    }

    /** The controls' channel filters list the account's channels; hiding one is taken by the server, and the count of filters in force rises. */
    @Test
    public void aChannelIsHiddenInTheChannelFilters() {
        // The code screen opened here is the one openFromControls enters the code on.
        openGroup(parentalcontrol.ui.ParentalControlFragment.class);
        Fragment browse = openFromControls("epg", app.browse.BrowseFragment.class);
        View filters = browse.requireView().findViewById(IdResources.filters_stripe);
        // This waits until the filter list shows the account's channels, which arrive from the
        // server.
        for (int i = 0; i < ROUNDS && !texts(filters).contains("City Radio"); i++) run(100);
        assertTrue(texts(filters).toString(), texts(filters).contains("City Radio"));
        View count = browse.requireView().findViewById(IdResources.count);
        // The count's texts before the change, as a list string such as [Enabled: 0].
        String before = texts(count).toString();

        // the filter's switch turns only once the server took the hide under the code
        choose(filters, "102");
        // The filter with id 102 is chosen, and the loop polls until the count's text differs from
        // before.
        for (int i = 0; i < ROUNDS && texts(count).toString().equals(before); i++) run(100);
        // Joining both values into one string makes a failure show the old and new counts
        // together.
        assertEquals("[Enabled: 0] -> [Enabled: 1]", before + " -> " + texts(count));
    }

    /** Opens the controls with the right code, then their item with this id, until its screen shows. */
    private Fragment openFromControls(String id, Class<?> screen) {
        // choose() gets the controls fragment, so it looks up that fragment's items stripe and
        // presses the item with this id.
        choose(openControls(), id);
        Fragment shown = null;
        for (int i = 0; i < ROUNDS && shown == null; i++) {
            run(100);
            shown = find(controller.get().getSupportFragmentManager().getFragments(), screen);
        }
        // On failure, the message shows the whole fragment tree built by tree().
        assertNotNull("no " + screen.getSimpleName() + ": " + tree(controller.get().getSupportFragmentManager().getFragments()), shown);
        return shown;
    }

    /** Enters the right code: the controls replace the code screen and stay, as the settings list keeps its group's screens. */
    private Fragment openControls() {
        Fragment code = find(controller.get().getSupportFragmentManager().getFragments(), parentalcontrol.ui.ParentalControlFragment.class);
        // Any digits left from the wrong code are cleared before the right code is typed.
        code.requireView().findViewById(R.fraction.keyboard_clear).performClick();
        type(code.requireView(), "0000");
        Fragment controls = null;
        for (int i = 0; i < ROUNDS && controls == null; i++) {
            run(100);
            controls = find(controller.get().getSupportFragmentManager().getFragments(), app.parentalcontrol2.ParentalControlFragment.class);
        }
        assertNotNull("the parental controls did not open: " + tree(controller.get().getSupportFragmentManager().getFragments()), controls);
        // After three seconds the same controls instance must still be found, so the controls were
        // neither replaced nor recreated.
        run(3000);
        assertSame(tree(controller.get().getSupportFragmentManager().getFragments()), controls,
                find(controller.get().getSupportFragmentManager().getFragments(), app.parentalcontrol2.ParentalControlFragment.class));
        return controls;
    }

    /** Selects the item of the controls' list (or the given stripe) with this id and presses it. */
    private static void choose(Object where, String id) {
        com.selnolix.views.stripe.StripeView items = where instanceof Fragment
                ? ((Fragment) where).requireView().findViewById(IdResources.items_stripe_view) : (com.selnolix.views.stripe.StripeView) where;
        items.requestFocus();
        // selectById is retried until it returns true or ROUNDS tries have passed, since the list
        // may still be filling.
        for (int i = 0; i < ROUNDS && !items.selectById(id, false, true); i++) run(100);
        // A full key press, down then up, on the stripe's selected item.
        items.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        items.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        // the settings item carries the update badge
        for (int i = 0; i < ROUNDS && !texts(menu.requireView().findViewById(IdResources.menuView)).contains("!"); i++) run(100);
        assertTrue(texts(menu.requireView().findViewById(IdResources.menuView)).contains("!"));

        // The update offer is one of the settings groups and is reached through openGroup like the
        // others.
        Fragment offer = openGroup(UpdateDialogFragment.class);
        // This waits until the offered version number is shown.
        for (int i = 0; i < ROUNDS && !texts(offer.requireView()).contains("3.9.0"); i++) run(100);
        assertTrue(texts(offer.requireView()).toString(), texts(offer.requireView()).contains("3.9.0"));

        // The package manager now reports that the app may request package installs.
        shadowOf(controller.get().getPackageManager()).setCanRequestPackageInstalls(true);
        offer.requireView().findViewById(IdResources.update).performClick();
        // Robolectric records a started activity instead of starting it, so the update intent is
        // taken here and sent back to the same activity with newIntent.
        Intent update = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.torrovo.intent.update.ACTION_UPDATE", update.getAction());
        controller.newIntent(update);

        Intent install = null;
        // One started intent is taken from the queue per round. Intents other than the installer
        // are dropped until ACTION_INSTALL_PACKAGE shows.
        for (int i = 0; i < ROUNDS && install == null; i++) {
            run(100);
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next != null && Intent.ACTION_INSTALL_PACKAGE.equals(next.getAction())) install = next;
        }
        // By then the update screen is among the fragments.
        assertNotNull(find(controller.get().getSupportFragmentManager().getFragments(), UpdateFragment.class));
        assertNotNull("the installer was not started", install);
        // the package the server offers, in the cache folder of the program's application
        File apk = new File(app.ext.ContextKt.getApp().getCacheDir(), "update.apk");
        // The file is polled until it reaches 64 KiB. The assertion then requires exactly that
        // size, so a larger file also ends the wait but fails the check.
        for (int i = 0; i < ROUNDS && apk.length() < 64 * 1024; i++) run(100);
        assertEquals(64 * 1024, apk.length());
    }

    /** Focuses the settings item, then moves down the groups until the given screen shows. */
    private Fragment openGroup(Class<?> screen) {
        // The menu's clickable text views are collected in order, and the second-to-last is the
        // settings item.
        List<TextView> items = new ArrayList<>();
        collect(menu.requireView().findViewById(IdResources.menuView), items);
        // Only focus is requested, with no click. requestFocus must succeed.
        assertTrue(items.get(items.size() - 2).requestFocus());
        run(1000);
        // The settings fragment sits in the menu's content container, and its own content
        // container holds the current group's screen.
        Fragment settings = menu.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
        View groups = settings.requireView().findViewById(IdResources.stripeView);
        List<String> seen = new ArrayList<>();
        // This waits until a first group screen is in place.
        for (int w = 0; w < ROUNDS && settings.getChildFragmentManager().findFragmentById(IdResources.contentContainer) == null; w++) run(100);
        // At most 12 groups are tried. Each step presses DPAD_DOWN on the groups stripe and waits
        // for the content to change, and seen records each screen passed for the failure message.
        for (int i = 0; i < 12; i++) {
            Fragment content = settings.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
            if (screen.isInstance(content)) return content;
            seen.add(String.valueOf(content));
            groups.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            groups.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
            run(1000);
            // on a slow machine the next group's screen comes up later
            for (int w = 0; w < ROUNDS && settings.getChildFragmentManager().findFragmentById(IdResources.contentContainer) == content; w++) run(100);
        }
        throw new AssertionError("no group " + screen.getSimpleName() + " in " + seen);
    }

    /** Presses the keys with these digits among the given keyboard's children. */
    private static void press(View screen, String digits, int keyboard) {
        // Each digit clicks every direct child key with that label. The keyboard's children are
        // not searched any deeper.
        ViewGroup keys = screen.findViewById(keyboard);
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (key instanceof KeyboardTextView && ((TextView) key).getText().toString().equals(String.valueOf(c))) key.performClick();
            }
        }
        run(100);
    }

    /** Presses the on-screen digit keys, then submit. */
    private static void type(View screen, String digits) {
        // This uses the code screen's keys and its submit key, which press() does not touch.
        ViewGroup keys = screen.findViewById(R.fraction.keyboard_keys);
        for (char c : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (key instanceof KeyboardTextView && ((TextView) key).getText().toString().equals(String.valueOf(c))) key.performClick();
            }
        }
        screen.findViewById(R.fraction.keyboard_submit).performClick();
        run(300);
    }

    /**
     * Unlike SearchScreenTest's texts, size is not checked and hidden groups are still descended
     * into. Only each text view's own visibility counts.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        // Only text views with click listeners are kept, which tells the menu items apart from
        // other texts.
        if (v instanceof TextView && v.hasOnClickListeners()) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Builds a nested listing of fragment class names for failure messages. For example, A holding
     * B gives [A[B[] ] ].
     */
    private static String tree(List<Fragment> fragments) {
        StringBuilder out = new StringBuilder("[");
        for (Fragment f : fragments) out.append(f.getClass().getName()).append(tree(f.getChildFragmentManager().getFragments())).append(' ');
        return out.append(']').toString();
    }
}
