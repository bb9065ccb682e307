package app.vod.browse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg.TvTabTest;
import app.stripe.ui.PlaybackAssetItem;
import app.stripe3.StripeGroup;
import com.selnolix.views.stripe.StripeView;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * Test driver of the VOD screens as the program opens them: logged in to the stand-in server, F5 on
 * the main activity opens VOD; keys move through the rows and open an item.
 */
public final class VodScreens {
    public final MainActivity activity;
    private final org.robolectric.android.controller.ActivityController<MainActivity> controller;

    /** Ends the activity (for a test's @After), so its timers cannot act in the next test. */
    public void close() {
        controller.pause().stop().destroy();
    }

    public VodScreens() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        run(3000);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F5));
        run(3000);
        // A slow machine may still be starting the program when the key comes (the navigator takes
        // no key while the start screen is up): the key is pressed again until VOD shows.
        for (int i = 0; i < 60 && find(activity.getSupportFragmentManager().getFragments(), VodDetailsFragment.class) == null; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F5));
            run(1000);
        }
    }

    /** Rounds of run(200) a wait may take: at least 30 s of real time on any machine. */
    private static final int ROUNDS = 750;

    /** The VOD home with the first service focused, once its category rows are shown. */
    /** The VOD home moved two services to the right, to the partner's (garnevex), once its details show. */
    public View partnerService() {
        View view = home();
        StripeView services = view.findViewById(R.id.service_stripe);
        View details = view.findViewById(R.id.details);
        key(services, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(services, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(awaitText(details, "Partner Collections").toString(), texts(details).contains("Partner Collections"));
        return view;
    }

    public View home() {
        Fragment home = await(VodDetailsFragment.class);
        View view = home.requireView();
        StripeView services = view.findViewById(R.id.service_stripe);
        assertTrue(services.requestFocus());
        View content = view.findViewById(R.id.content_stripe);
        for (int t = 0; t < ROUNDS && !texts(content).contains("Films"); t++) run(200);
        return view;
    }

    /** Moves down the rows until the home's details show the title, then opens that item. */
    public void choose(String title) {
        View view = home();
        StripeView content = view.findViewById(R.id.content_stripe);
        View details = view.findViewById(R.id.details);
        // home() focuses the services: the rows take focus first, even when the home still shows the title
        for (int i = 0; i < 300 && !(content.hasFocus() && texts(details).contains(title)); i++) {
            if (!content.hasFocus()) {
                content.requestFocus();
            } else if (texts(details).size() > 2) {
                // an item is selected (title, description, year, length): the next row
                key(content, KeyEvent.KEYCODE_DPAD_DOWN);
            }
            run(500);
        }
        assertTrue(texts(details).toString(), texts(details).contains(title));
        run(1000);
        key(content, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** The fragment of the type once it is resumed (at least 30 s of real time). */
    public Fragment await(Class<?> type) {
        for (int t = 0; t < ROUNDS; t++) {
            Fragment f = find(activity.getSupportFragmentManager().getFragments(), type);
            if (f != null && f.isResumed()) return f;
            run(200);
        }
        throw new AssertionError(type.getSimpleName() + " not shown: " + names(activity.getSupportFragmentManager().getFragments())
                + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** The texts shown below v once one of them reads text (at least 30 s of real time). */
    public static List<String> awaitText(View v, String text) {
        for (int t = 0; t < ROUNDS && !texts(v).contains(text); t++) run(200);
        return texts(v);
    }

    private static List<String> names(List<Fragment> fragments) {
        List<String> out = new ArrayList<>();
        for (Fragment f : fragments) {
            out.add(f.getClass().getSimpleName());
            out.addAll(names(f.getChildFragmentManager().getFragments()));
        }
        return out;
    }

    public static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(300);
    }

    /** How many views below v carry the id. */
    public static int count(View v, int id) {
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
        }
        return n;
    }

    public static Fragment find(List<Fragment> fragments, Class<?> type) {
        return TvTabTest.find(fragments, type);
    }

    public static void run(long ms) {
        TvTabTest.run(ms);
    }

    /** The content stripe's rows, by title, each with the names of the assets it holds so far. */
    public static Map<String, List<String>> rows(View home) {
        StripeView content = home.findViewById(R.id.content_stripe);
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (int i = 0; i < content.getAdapter().getItemCount(); i++) {
            if (!(content.getAdapter().getItem(i) instanceof StripeGroup)) continue;
            StripeGroup row = (StripeGroup) content.getAdapter().getItem(i);
            List<String> names = new ArrayList<>();
            for (int j = 0; j < row.getAdapter().getItemCount(); j++) {
                if (row.getAdapter().getItem(j) instanceof PlaybackAssetItem) names.add(((PlaybackAssetItem) row.getAdapter().getItem(j)).getAsset().getName());
            }
            out.put(String.valueOf(row.getTitle()), names);
        }
        return out;
    }

    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
