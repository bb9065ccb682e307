package app.menu;

import static org.junit.Assert.assertNotNull;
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
import app.resources.IdResources;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** The menu's screens with the stand-in server's account signed in by a deep link. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private MainActivity activity;

    private MainMenuFragment start(String host) {
        StandInServer.start();
        Application app = ApplicationProvider.getApplicationContext();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("torrovo://" + host + "?login=100100&password=4217"));
        activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        for (int i = 0; i < 150; i++) {
            run(100);
            Fragment menu = find(activity.getSupportFragmentManager().getFragments(), MainMenuFragment.class);
            if (menu != null && menu.getView() != null) return (MainMenuFragment) menu;
        }
        throw new AssertionError("menu not shown: " + activity.getSupportFragmentManager().getFragments());
    }

    @Test
    public void dump() {
        MainMenuFragment menu = start("home");
        run(5000);
        Fragment content = menu.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
        System.out.println("HOME " + content + " " + texts(content.requireView()));
        List<TextView> items = new ArrayList<>();
        collect(menu.requireView().findViewById(IdResources.menuView), items);
        for (TextView t : items) System.out.println("ITEM " + t.getText());
        items.get(4).requestFocus();
        run(5000);
        content = menu.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
        System.out.println("FAV " + content + " " + texts(content.requireView()));
        items.get(0).requestFocus();
        run(3000);
        content = menu.getChildFragmentManager().findFragmentById(IdResources.contentContainer);
        System.out.println("SEARCH " + content + " " + texts(content.requireView()));
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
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
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
