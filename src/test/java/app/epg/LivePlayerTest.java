package app.epg;

import static app.epg.ChannelListFiltersTest.waitFor;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg.playback5.DalmeZoFragment;
import app.base.BaseFragment;
import app.epg.ui.ProgramStripeItem;
import app.epg2.EpgFragment;
import app.items.ItemsFragment;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.views.stripe.StripeView;
import app.epg8.EpgChannelFragment;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/** The live player as the channel list starts it, against the stand-in server's channels. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {
    private ActivityController<FragmentActivity> central;
    private ActivityController<MainActivity> main;

    @Before
    public void logIn() {
        StandInServer.start();
        ConnectivityManager cm = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        shadowOf(cm).getNetworkCallbacks().forEach(c -> c.onAvailable(cm.getActiveNetwork()));
        central = Robolectric.buildActivity(FragmentActivity.class).setup();
        assertTrue(SubscriptionService.instance.login("100100", "4217").blockingAwait(30, TimeUnit.SECONDS));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        run(2000);
    }

    @After
    public void end() {
        if (main != null) main.pause().stop().destroy();
        if (central != null) central.pause().stop().destroy();
    }

    /**
     * A direction key in the live player shows the programme on air over the video (the player's
     * EPG info). The key goes to the playback host as the
     * navigator hands keys to the current screen.
     */
    @Test
    public void aDirectionKeyShowsTheProgrammeOnAir() {
        MainActivity activity = main.get();
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(list(activity).requireView().findViewById(R.id.epg)).contains("1. First News"));
        StripeView stripe = list(activity).requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        String channelId = ((ProgramStripeItem) stripe.getSelectedItem()).getAsset().getChannelId();
        press(stripe, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> {
            Fragment live = find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class);
            return live != null && live.isResumed();
        });
        Fragment live = find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class);
        View info = live.requireView().findViewById(R.id.playback_epg_info);
        EpgAsset programme = (EpgAsset) EpgManager.fetchEpgByTime(channelId, System.currentTimeMillis()).blockingGet();
        BaseFragment host = (BaseFragment) find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class);
        waitFor(() -> info.getVisibility() == View.GONE);

        // The player learns its programme once it plays; until then a key shows nothing.
        waitFor(() -> {
            host.dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
            host.dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
            run(300);
            return info.getVisibility() == View.VISIBLE;
        });
        assertTrue(texts(info).toString(), texts(info).toString().contains(programme.getSeriesName()));
    }

    private static EpgFragment list(MainActivity activity) {
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        return host == null ? null : (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
    }
}
