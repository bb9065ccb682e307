package app.epg;

import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

@RunWith(RobolectricTestRunner.class)
public class EpgExploreTest {
    @Test
    public void explore() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(3000);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F4));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F4));
        run(3000);
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        EpgFragment list = (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
        View stripe = list.requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        run(500);
        System.out.println("EXPLORE after down: " + texts(stripe));
        long now = System.currentTimeMillis();
        Object past = EpgManager.fetchEpgByTime("101", now - java.util.concurrent.TimeUnit.HOURS.toMillis(3)).blockingGet();
        System.out.println("EXPLORE past: " + past);
        app.ext.ContextKt.findActivityComponent(activity).navigate(new com.selnolix.epg.api.EpgNavState.InfoNavState(
            new com.selnolix.epg.api.EpgNavArgs.Info((com.selnolix.model.epg.EpgAsset) past, app.epg.model.DetailsLevel.FULL, app.epg12.EpgListKind.Ordinary, false)));
        run(3000);
        dump(activity.getSupportFragmentManager().getFragments(), "");
        Fragment details = find(activity.getSupportFragmentManager().getFragments(), app.epg.actions.EpgDetailFragment.class);
        com.selnolix.views.stripe.StripeView actions = details.requireView().findViewById(R.id.titleText);
        System.out.println("EXPLORE details: " + texts(details.requireView()));
        com.selnolix.views.stripe.StripeAdapter ad = actions.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            System.out.println("EXPLORE item " + i + " " + ad.getItem(i).getClass().getName());
            if (ad.getItem(i) instanceof app.epg.playback7.ArchiveEpgItem) actions.selectItem(i, false, true, com.selnolix.views.stripe.StripeView.Action.Unknown);
        }
        actions.requestFocus();
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        run(300);
        app.epg.playback6.PlaybackEntryFragment pf = (app.epg.playback6.PlaybackEntryFragment) find(activity.getSupportFragmentManager().getFragments(), app.epg.playback6.PlaybackEntryFragment.class);
        app.format.BasePlaybackControlViewModel vm = (app.format.BasePlaybackControlViewModel) pf.getPlayerViewModel();
        System.out.println("EXPLORE info " + vm.getPlaybackInfoSubject().getValue());
        System.out.println("EXPLORE focus " + activity.getCurrentFocus());
        vm.getControls().getSeekStream().subscribe(x -> System.out.println("EXPLORE seek " + x));
        app.base.BaseFragment items = (app.base.BaseFragment) find(activity.getSupportFragmentManager().getFragments(), app.items.ItemsFragment.class);
        System.out.println("EXPLORE ff " + items.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 90)));
        items.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 90));
        for (int i = 0; i < 8; i++) { run(100); System.out.println("EXPLORE info " + vm.getPlaybackInfoSubject().getValue()); }
        dump(activity.getSupportFragmentManager().getFragments(), "");
    }

    static void key(View v, int code) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    static void dump(java.util.List<Fragment> fs, String ind) {
        for (Fragment f : fs) {
            System.out.println("EXPLORE " + ind + f.getClass().getName() + " resumed=" + f.isResumed() + " args=" + f.getArguments());
            dump(f.getChildFragmentManager().getFragments(), ind + "  ");
        }
    }
}
