/*
 * Tests that settings choices survive a restart and that the subscription screen follows the
 * session. Each test starts StandInServer, launches the activity from a sign-in deep link or a
 * launcher intent, reports the network available and waits for the main menu. openScreen focuses
 * the menu's settings item, finds the group with the wanted key and selects it until a screen with
 * that title fills the content container. openGroup then waits for that screen's first stripe to
 * have items. pick and choose select choices by id and press centre, while checked and checkable
 * read back what the stripe shows.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.texts;
import static app.notice.NoticesTest.run;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.menu.MainMenuFragment;
import app.dialog5.BaseDialog;
import app.resources.IdResources;
import app.stripe2.CheckableItem;
import com.selnolix.views.stripe.StripeItem;
import com.selnolix.views.stripe.StripeView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/**
 * Each settings group opened from the main menu: a changed choice is shown again after the program
 * starts anew from its stored login; the stream standard is changed on the server. The subscription
 * screen follows the session.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsKeptTest {
    /** Steps of the waits on the program: generous, for slow machines. */
    private static final int WAIT = 400;
    /**
     * Null while the restart test is between its two activities, and when no activity was built.
     * end() allows for both.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void end() {
        // Restores the packet name that the subscription test changes in StandInServer's store.
        StandInServer.store().account("100100").packetName = "Basic";
        if (controller != null) controller.pause().stop().destroy();
        run(200);
    }

    @Test
    public void eachSettingIsKeptAfterARestart() {
        StandInServer.start();
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://home?login=100100&password=4217")));

        // progressive streams: the bitrate and HTTP caching groups are offered only for them
        Map<String, String> chosen = new LinkedHashMap<>();
        // pick returns the title shown as checked. It is stored under the group key and compared
        // after the restart.
        chosen.put("stream_standard", pick(openGroup("stream_standard"), "progressive"));
        // the standard is changed on the server in the background: asked once a (program) second
        for (int i = 0; i < 60 && !"progressive".equals(standard()); i++) run(1000);
        assertEquals("progressive", standard());
        // With null, pick takes the last choice that is not checked, so each of these groups moves
        // away from its current value.
        chosen.put("stream_server", pick(openGroup("stream_server"), null));
        chosen.put("stream_bitrate", pick(openGroup("stream_bitrate"), null));
        chosen.put("stream_http_caching", pick(openGroup("stream_http_caching"), null));
        chosen.put("timeshift", pick(openGroup("timeshift"), null));
        chosen.put("seek_step", pick(openGroup("seek_step"), null));

        // the archive is turned off (after the confirmation), IPv6 and the clock are turned off
        StripeView other = openGroup("other");
        // A star marks each checked item, so all three start switched on.
        assertEquals("[enable_epg_archive*, show_time_in_playback_controls*, ipv6*]", checkable(other));
        choose(other, "enable_epg_archive");
        BaseDialog confirm = null;
        for (int i = 0; i < WAIT && confirm == null; i++) {
            run(100);
            // Only a BaseDialog that is still showing counts, so an earlier dialog that is still
            // the latest one is not taken.
            if (ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing()) confirm = (BaseDialog) ShadowDialog.getLatestDialog();
        }
        assertNotNull("no confirmation", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This waits until the archive item loses its star after the confirmation.
        for (int i = 0; i < WAIT && checkable(other).contains("enable_epg_archive*"); i++) run(100);
        choose(other, "show_time_in_playback_controls");
        choose(other, "ipv6");
        assertEquals("[enable_epg_archive, show_time_in_playback_controls, ipv6]", checkable(other));

        // the program starts anew from its stored login and shows each choice again
        controller.pause().stop().destroy();
        controller = null;
        run(500);
        // Unlike the first start, this intent carries no login in its data.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        start(main);
        Map<String, String> shown = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so the groups are reopened in the order they were
        // chosen. The two maps must then be equal.
        for (String group : chosen.keySet()) shown.put(group, checked(openGroup(group)));
        assertEquals(chosen, shown);
        StripeView again = openGroup("other");
        // The contains check also matches a starred id, so this only waits until the archive item
        // is listed.
        for (int i = 0; i < WAIT && !checkable(again).contains("enable_epg_archive"); i++) run(100);
        assertEquals("[enable_epg_archive, show_time_in_playback_controls, ipv6]", checkable(again));
    }

    @Test
    public void subscriptionFollowsTheSessionAndSupportOpensTheCallCentres() {
        StandInServer.start();
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://home?login=100100&password=4217")));
        // The subscription screen is a settings group. It is opened by key without waiting for a
        // stripe.
        Fragment subscription = openScreen("subscription_info");
        // the packet the operator changes shows once the program renews its session (as a film's
        // start does): the central's SUBSCRIPTION_CHANGED makes the open screen load it again
        View rows = subscription.requireView().findViewById(IdResources.details_container);
        // This waits by wall clock, up to 30 s, rather than by a count of rounds.
        for (long end = System.currentTimeMillis() + 30_000; !texts(rows).contains("Basic") && System.currentTimeMillis() < end; ) run(100);
        assertTrue(texts(rows).toString(), texts(rows).containsAll(java.util.Arrays.asList("100100", "Basic")));
        // packetExpire is read as seconds since the epoch and multiplied by 1000 to get Date's
        // milliseconds. It is formatted in the device locale.
        String endDate = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.getDefault())
                .format(new java.util.Date(StandInServer.store().account("100100").packetExpire * 1000));
        assertTrue(texts(rows).toString(), texts(rows).contains(endDate));
        StandInServer.store().account("100100").packetName = "Premium";
        // blockingAwait returns false if the session update does not complete within 30 seconds,
        // which fails the assertion.
        assertTrue(SubscriptionService.instance.updateSession().blockingAwait(30, java.util.concurrent.TimeUnit.SECONDS));
        for (long end = System.currentTimeMillis() + 30_000; !texts(rows).contains("Premium") && System.currentTimeMillis() < end; ) run(100);
        assertTrue(texts(rows).toString(), texts(rows).contains("Premium"));
        // The support button is expected to bring up the call centre screen.
        subscription.requireView().findViewById(IdResources.support).performClick();
        Fragment support = null;
        for (int i = 0; i < WAIT && support == null; i++) {
            run(100);
            Fragment f = find(controller.get().getSupportFragmentManager().getFragments(), callcenter.CallCenterFragment.class);
            // The call centre screen counts only once its view is actually shown.
            if (f != null && f.getView() != null && f.requireView().isShown()) support = f;
        }
        assertNotNull("no call centres", support);
        assertNotNull(firstOf(support.requireView(), com.torrovo.widgets.call_center.CallCenterListView.class));

        // A back press, down then up, sent to the activity.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        final Fragment shown = support;
        // Back has worked once the call centres are gone or hidden and the subscription screen is
        // shown again.
        java.util.function.BooleanSupplier back = () -> (shown.getView() == null || !shown.getView().isShown()) && subscription.requireView().isShown();
        for (int i = 0; i < WAIT && !back.getAsBoolean(); i++) run(100);
        assertTrue(back.getAsBoolean());
    }

    /** The account's stream standard as the server keeps it (the answer comes through the main looper). */
    private static String standard() {
        // An AtomicReference carries the value out of the subscription callback.
        java.util.concurrent.atomic.AtomicReference<String> value = new java.util.concurrent.atomic.AtomicReference<>();
        // The settings are requested once, and the loop polls up to WAIT rounds for the reply.
        // Null is returned if no reply came.
        SubscriptionService.instance.getSettings(true).subscribe(s -> value.set(s.getStreamStandard().getValue()));
        for (int i = 0; i < WAIT && value.get() == null; i++) run(100);
        return value.get();
    }

    /**
     * A depth-first search that returns the first view of the type in child order, the view itself
     * included, or null.
     */
    private static View firstOf(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View inner = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /** Chooses the item with the given title, or else the last one not checked, and waits until it shows checked. */
    private static String pick(StripeView choices, String title) {
        String id = null;
        // Every checkable item is scanned and the last match wins. With a title, that is the last
        // item whose title matches ignoring case; with null, it is the last item that is not
        // checked.
        for (int i = 0; i < choices.getAdapter().getItemCount(); i++) {
            StripeItem item = choices.getAdapter().getItem(i);
            if (!(item instanceof CheckableItem)) continue;
            String text = ((CheckableItem) item).getTitle().toString();
            // title takes the item's own text, so the wait below compares the exact spelling:
            // progressive becomes the item's Progressive, if it is written that way.
            if (title == null ? !((CheckableItem) item).getChecked() : text.equalsIgnoreCase(title)) {
                id = item.getId();
                title = text;
            }
        }
        assertNotNull("nothing to choose in " + checkable(choices), id);
        choose(choices, id);
        for (int i = 0; i < WAIT && !title.equals(checked(choices)); i++) run(100);
        // The message lists the checkable ids, with the checked one starred.
        assertEquals(checkable(choices), title, checked(choices));
        return title;
    }

    /** The title of the checked choice. */
    private static String checked(StripeView choices) {
        for (int i = 0; i < choices.getAdapter().getItemCount(); i++) {
            StripeItem item = choices.getAdapter().getItem(i);
            if (item instanceof CheckableItem && ((CheckableItem) item).getChecked()) return ((CheckableItem) item).getTitle().toString();
        }
        // Empty when no item is checked.
        return "";
    }

    /** Starts the program's activity with the given intent and waits for its menu. */
    private MainMenuFragment start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Application app = ApplicationProvider.getApplicationContext();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        // Returns the menu as soon as it has a view. WAIT rounds without one fail the test.
        for (int i = 0; i < WAIT; i++) {
            run(100);
            Fragment f = find(controller.get().getSupportFragmentManager().getFragments(), MainMenuFragment.class);
            if (f != null && f.getView() != null) return (MainMenuFragment) f;
        }
        throw new AssertionError("menu not shown");
    }

    /** Focuses the menu's settings item, then moves down the groups until the given one shows its choices. */
    private StripeView openGroup(String key) {
        Fragment content = openScreen(key);
        for (int i = 0; i < WAIT; i++) {
            StripeView stripe = firstStripe(content.requireView());
            // A group counts as showing its choices once its first stripe, found depth-first, has
            // at least one item.
            if (stripe != null && stripe.getAdapter().getItemCount() > 0) return stripe;
            run(100);
        }
        throw new AssertionError("group " + key + " shows no choices");
    }

    /** Focuses the menu's settings item, then selects the given group and returns its screen once shown. */
    private Fragment openScreen(String key) {
        // The menu is looked up again each time, since the restart replaces the activity.
        MainMenuFragment menu = (MainMenuFragment) find(controller.get().getSupportFragmentManager().getFragments(), MainMenuFragment.class);
        List<TextView> items = new ArrayList<>();
        collect(menu.requireView().findViewById(IdResources.menuView), items);
        // The second-to-last clickable text in the menu is the settings item, which is given
        // focus.
        assertTrue(items.get(items.size() - 2).requestFocus());
        Fragment settings = null;
        // This waits until the menu's content container holds a StripeFragment, the settings list.
        for (int i = 0; i < WAIT && !(settings instanceof app.stripe.fragment.StripeFragment); i++) {
            run(100);
            settings = menu.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
        }
        StripeView groups = settings.requireView().findViewById(IdResources.stripeView);
        String id = null;
        for (int i = 0; i < WAIT && id == null; i++) {
            run(100);
            for (int n = 0; n < groups.getAdapter().getItemCount(); n++) {
                StripeItem item = groups.getAdapter().getItem(n);
                // A group matches by its key, and only if its item can take focus.
                if (item instanceof app.settings.items.SettingsItem && ((app.settings.items.SettingsItem) item).getGroup().getKey().equals(key)
                        && item.isFocusable()) id = item.getId();
            }
        }
        assertNotNull("no group " + key + " in " + describe(groups), id);
        groups.requestFocus();
        groups.selectById(id, false, false);
        // This waits until the settings' content container holds a BaseFragment whose screen title
        // equals the key and whose view exists.
        for (int i = 0; i < WAIT; i++) {
            run(100);
            Fragment content = settings.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
            if (content instanceof app.ui.base.BaseFragment && key.equals(((app.ui.base.BaseFragment) content).getScreenTitle())
                    && content.getView() != null) return content;
        }
        throw new AssertionError("group " + key + " not shown");
    }

    /** Selects the item with this id in the focused list and presses OK on it. */
    private static void choose(StripeView list, String id) {
        list.requestFocus();
        // Unlike SettingsJobsTest's choose, selectById must succeed at once. The message lists the
        // stripe's ids.
        assertTrue(id + " in " + describe(list), list.selectById(id, false, true));
        run(200);
        press(list, KeyEvent.KEYCODE_DPAD_CENTER);
        run(500);
    }

    /**
     * The ids of all items in adapter order, for failure messages.
     */
    private static String describe(StripeView stripe) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < stripe.getAdapter().getItemCount(); i++) out.add(stripe.getAdapter().getItem(i).getId());
        return out.toString();
    }

    /** The ids of the checkable items, each checked one marked with a star. */
    private static String checkable(StripeView stripe) {
        // For example, [enable_epg_archive*, ipv6] when only the archive item is checked.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < stripe.getAdapter().getItemCount(); i++) {
            StripeItem item = stripe.getAdapter().getItem(i);
            if (item instanceof CheckableItem) out.add(item.getId() + (((CheckableItem) item).getChecked() ? "*" : ""));
        }
        return out.toString();
    }

    private static void press(View view, int key) {
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
    }

    /**
     * A depth-first search that returns the first StripeView it meets, the view itself included.
     */
    private static StripeView firstStripe(View v) {
        if (v instanceof StripeView) return (StripeView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                StripeView inner = firstStripe(((ViewGroup) v).getChildAt(i));
                if (inner != null) return inner;
            }
        }
        return null;
    }

    /**
     * Same collection of clickable text views as in SettingsJobsTest, in layout order.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView && v.hasOnClickListeners()) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
