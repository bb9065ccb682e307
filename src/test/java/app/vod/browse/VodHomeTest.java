package app.vod.browse;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;

/** VOD opened as the program opens it (F5 on the main activity), logged in to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VodHomeTest {
    private MainActivity activity;

    @Before
    public void logIn() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
    }

    @Test
    public void vodHomeShowsTheServicesAndTheirCategories() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F5));
        run(5000);
        try { System.out.println("INFOS " + app.vod.VodServiceClient.instance.getCmsVodServiceInfoList().timeout(10, TimeUnit.SECONDS).blockingFirst()); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("OBS " + app.vod.VodServiceClient.instance.observeVodServices().timeout(10, TimeUnit.SECONDS).blockingFirst()); } catch (Throwable t) { t.printStackTrace(System.out); }
        Fragment home = find(activity.getSupportFragmentManager().getFragments(), VodDetailsFragment.class);
        VodHomeViewModel vm = new androidx.lifecycle.ViewModelProvider(home).get(VodHomeViewModel.class);
        View stripe = home.requireView().findViewById(tv.torrovo.mobile.R.id.service_stripe);
        System.out.println("FOCUS " + stripe.requestFocus());
        run(4000);
        try { System.out.println("SSTATE " + vm.getServicesStateStream().timeout(3, TimeUnit.SECONDS).blockingFirst()); } catch (Throwable t) { t.printStackTrace(System.out); }
        try { System.out.println("STATE " + vm.getServiceStream().timeout(3, TimeUnit.SECONDS).blockingFirst()); } catch (Throwable t) { t.printStackTrace(System.out); }
        dumpViews(home.requireView(), "");
        dump(activity.getSupportFragmentManager().getFragments(), "");
        System.out.println("TEXTS " + texts(activity.getWindow().getDecorView()));
    }

    static void dumpViews(View v, String indent) {
        System.out.println("VIEW " + indent + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dumpViews(((ViewGroup) v).getChildAt(i), indent + "  ");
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

    static void dump(List<Fragment> fs, String indent) {
        for (Fragment f : fs) {
            System.out.println("FRAG " + indent + f.getClass().getName() + " resumed=" + f.isResumed());
            dump(f.getChildFragmentManager().getFragments(), indent + "  ");
        }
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
