package app.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.epg.TvTabTest.find;
import static app.notice.NoticesTest.run;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import app.compare.DetailsFragment;
import app.details2.StripeDetailsFragment;
import app.epg.EpgManager;
import app.resources.IdResources;
import app.search.SearchFragment;
import app.stripe3.StripeGroup;
import com.selnolix.views.stripe.StripeAdapter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StandInServer;
import testing.DeviceClock;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** The menu's home, favourites and search, signed in to the stand-in server by a deep link. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private MainMenuFragment menu;
    private ActivityController<MainActivity> controller;

    @Before
    public void signIn() {
        DeviceClock.resume();
        StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://home?login=100100&password=4217"));
        controller = Robolectric.buildActivity(MainActivity.class, link).setup();
        MainActivity activity = controller.get();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        for (int i = 0; i < ROUNDS && menu == null; i++) {
            run(100);
            Fragment f = find(activity.getSupportFragmentManager().getFragments(), MainMenuFragment.class);
            if (f != null && f.getView() != null) menu = (MainMenuFragment) f;
        }
        assertNotNull("menu not shown", menu);
    }

    // The program's timers and retries end with the test.
    @After
    public void close() {
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceClock.pause();
    }

    /** Rounds of run(100) a wait may take: at least 30 s of real time on any machine. */
    private static final int ROUNDS = 600;

    @Test
    public void homeStripesFillFromTheDashboard() {
        Fragment home = content();
        assertTrue(String.valueOf(home), home instanceof DetailsFragment);
        List<String> shown = await(home, t -> t.contains("New films") && t.contains("Night Signal"));
        // the "New films" category's assets, as the server's dashboard lists them
        assertTrue(shown.toString(), shown.containsAll(List.of("New films", "Night Signal", "Quiet Harbour")));
    }

    @Test
    public void favouritesListTheFavouriteChannels() {
        Fragment favourites = open(4);
        assertTrue(String.valueOf(favourites), favourites instanceof StripeDetailsFragment);
        await(favourites, t -> t.contains("No favourites yet"));
        // marking a channel reloads the open list
        EpgManager.setFavoriteChannel("101", true).subscribe();
        List<String> shown = await(favourites, t -> t.toString().contains("First News"));
        assertTrue(shown.toString(), shown.toString().contains("First News"));
    }

    /** The search screen's programme row (its film rows are followed in SearchScreenTest). */
    @Test
    public void searchFindsTheProgrammeOnAir() throws Exception {
        Fragment screen = open(0);
        assertTrue(String.valueOf(screen), screen instanceof SearchFragment);
        // the screen's result rows (its flipper gets no height under Robolectric, so they are read
        // from the rows it shows)
        Field field = SearchFragment.class.getDeclaredField("resultAdapter");
        field.setAccessible(true);
        StripeAdapter rows = (StripeAdapter) field.get(screen);

        // every programme of First News holds an "e" (Morning News, Weather, Business Hour): the
        // one on air now is found under "TV programmes"
        ((TextView) screen.requireView().findViewById(IdResources.input)).setText("e");
        StripeGroup programmes = null;
        for (int i = 0; i < ROUNDS && programmes == null; i++) {
            run(100);
            for (int r = 0; r < rows.getItemCount(); r++) {
                if (rows.getItem(r) instanceof StripeGroup && "TV programmes".equals(((StripeGroup) rows.getItem(r)).getTitle().toString())) {
                    programmes = (StripeGroup) rows.getItem(r);
                }
            }
        }
        assertNotNull(programmes);
        assertTrue(programmes.getAdapter().getItemCount() > 0);
    }

    private Fragment content() {
        return menu.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
    }

    /** Focuses the drawer's item at the index (its clickable labels in order) and returns its screen. */
    private Fragment open(int index) {
        List<TextView> items = new ArrayList<>();
        collect(menu.requireView().findViewById(IdResources.menuView), items);
        assertTrue(items.get(index).requestFocus());
        run(1000);
        return content();
    }

    private static List<String> await(Fragment screen, Predicate<List<String>> ready) {
        List<String> shown = texts(screen.requireView());
        for (int i = 0; i < ROUNDS && !ready.test(shown); i++) {
            run(100);
            shown = texts(screen.requireView());
        }
        return shown;
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView && v.hasOnClickListeners()) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
