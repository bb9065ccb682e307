package app.menu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** The menu's home and favourites, signed in to the stand-in server by a deep link. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private MainMenuFragment menu;

    @Before
    public void signIn() {
        StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://home?login=100100&password=4217"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        for (int i = 0; i < 150 && menu == null; i++) {
            run(100);
            Fragment f = find(activity.getSupportFragmentManager().getFragments(), MainMenuFragment.class);
            if (f != null && f.getView() != null) menu = (MainMenuFragment) f;
        }
        assertNotNull("menu not shown", menu);
    }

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

    @Test
    public void searchFindsProgrammesAndFilms() {
        Fragment screen = open(0);
        assertTrue(String.valueOf(screen), screen instanceof app.search.SearchFragment);
        ((TextView) screen.requireView().findViewById(IdResources.input)).setText("Tide");
        run(3000);
        search.SearchRepository.INSTANCE.getSources(false).toList().subscribe(l -> System.out.println("PROBE getSources=" + l), e -> System.out.println("PROBE getSources failed " + e));
        search.SearchRepository.INSTANCE.searchByQuery("epg", "Night", 60).toList().subscribe(l -> System.out.println("PROBE epg=" + l), e -> System.out.println("PROBE epg failed " + e));
        search.SearchRepository.INSTANCE.searchByQuery("general", "Tide", 60).toList().subscribe(l -> System.out.println("PROBE filmua=" + l), e -> System.out.println("PROBE filmua failed " + e));
        run(2000);
        // the partner's film "High Tide"
        List<String> shown = await(screen, t -> t.contains("High Tide"));
        try {
            for (String n : new String[]{"resultAdapter", "viewFlipper", "resultStripeView"}) {
                java.lang.reflect.Field f = app.search.SearchFragment.class.getDeclaredField(n);
                f.setAccessible(true);
                Object o = f.get(screen);
                System.out.println("PROBE " + n + "=" + o + (o instanceof com.selnolix.views.stripe.StripeAdapter ? " count=" + ((com.selnolix.views.stripe.StripeAdapter) o).getItemCount() : "") + (o instanceof android.widget.ViewFlipper ? " shown=" + ((android.widget.ViewFlipper) o).getDisplayedChild() : "") + (o instanceof ViewGroup ? " children=" + ((ViewGroup) o).getChildCount() + " w=" + ((View) o).getWidth() + " h=" + ((View) o).getHeight() : ""));
            }
        } catch (Exception e) { System.out.println("PROBE refl " + e); }
        assertTrue(shown.toString(), shown.contains("High Tide"));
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
        for (int i = 0; i < 150 && !ready.test(shown); i++) {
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

    static Fragment find(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    static void run(long ms) {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
