package app.vod.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import com.selnolix.v2.navigation.list.ItemListView;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
import com.selnolix.v2.vod.catalog.fragments.series.SeriesDetailsFragment;
import com.selnolix.views.stripe.StripeView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * VOD as the program opens it (F5 on the main activity), logged in to the stand-in server: the
 * services stripe, a service's category rows, and the screens an item opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VodHomeTest {
    private MainActivity activity;
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;

    @Before
    public void logInAndOpenVod() {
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
    }

    /** The screens' work ends with the activity, so that the next test's login finds the central idle. */
    @After
    public void closeTheActivity() {
        controller.pause().stop().destroy();
        run(1000);
    }

    /** The VOD home: one card a service; the focused service's categories become rows. */
    private View home() {
        Fragment home = find(activity.getSupportFragmentManager().getFragments(), VodDetailsFragment.class);
        assertNotNull(home);
        View view = home.requireView();
        StripeView services = view.findViewById(R.id.service_stripe);
        assertTrue(services.requestFocus());
        View content = view.findViewById(R.id.content_stripe);
        for (int t = 0; t < 100 && !texts(content).contains("Films"); t++) run(200);
        return view;
    }

    @Test
    public void vodShowsTheServicesAndTheFocusedServicesCategories() {
        View view = home();
        StripeView services = view.findViewById(R.id.service_stripe);
        // the stand-in serves four services; the first one's title shows in the details
        assertEquals(4, count(services, R.id.content_view));
        List<String> texts = texts(view);
        assertTrue(texts.toString(), texts.contains("Cinema Hall"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Films", "Series")));
    }

    @Test
    public void aMovieShowsItsDetails() {
        choose("The Long Road");
        Fragment details = await(MovieDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "Play");
        assertTrue(texts.toString(), texts.containsAll(List.of("The Long Road", "Two brothers cross the country.", "Play")));
    }

    @Test
    public void aMovieIsAddedToAndRemovedFromTheFavourites() {
        choose("The Long Road");
        Fragment details = await(MovieDetailsFragment.class);
        awaitText(details.requireView(), "Add to favourites");
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitText(details.requireView(), "Remove from favourites").contains("Remove from favourites"));
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitText(details.requireView(), "Add to favourites").contains("Add to favourites"));
    }

    @Test
    public void aSeriesShowsItsSeasonsAndFirstEpisode() {
        choose("Northern Station");
        Fragment details = await(SeriesDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "Play S1 E1");
        assertTrue(texts.toString(), texts.containsAll(List.of("Northern Station", "2 seasons", "Play S1 E1")));
    }

    /** Moves down the rows until the home's details show the title, then opens that item. */
    private void choose(String title) {
        View view = home();
        StripeView content = view.findViewById(R.id.content_stripe);
        View details = view.findViewById(R.id.details);
        for (int i = 0; i < 40 && !texts(details).contains(title); i++) {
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

    /** The fragment of the type once it is resumed (up to 30 s). */
    private Fragment await(Class<?> type) {
        for (int t = 0; t < 150; t++) {
            Fragment f = find(activity.getSupportFragmentManager().getFragments(), type);
            if (f != null && f.isResumed()) return f;
            run(200);
        }
        throw new AssertionError(type.getSimpleName() + " not shown: " + names(activity.getSupportFragmentManager().getFragments())
                + " " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /** The texts shown below v once one of them reads text (up to 30 s). */
    private static List<String> awaitText(View v, String text) {
        for (int t = 0; t < 150 && !texts(v).contains(text); t++) run(200);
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

    private static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        run(300);
    }

    /** How many views below v carry the id. */
    static int count(View v, int id) {
        int n = v.getId() == id ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), id);
        }
        return n;
    }


    static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
