package app.epg;

import static app.epg.ChannelListFiltersTest.waitFor;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import app.content.SubscriptionService;
import app.epg.actions.EpgDetailFragment;
import app.epg.model.DetailsLevel;
import app.epg.ui.ProgramStripeItem;
import com.selnolix.model.epg.EpgAsset;
import epg.info.EpgInfoFragment;
import epg.info.EpgInfoViewModel;
import app.epg.episodes.EpgStripeFragment;
import app.epg.playback7.EpgRecordItem;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import com.selnolix.views.stripe.StripeView;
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

/** The programme overlay's modes as the program switches them, against the stand-in server's EPG. */
@RunWith(RobolectricTestRunner.class)
public class EpgOverlayModesTest {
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
     * The info key on a channel opens its programme in the Full mode; the programme's episodes
     * action switches the overlay to Episodes, which lists the series' recorded airings (the
     * stand-in server's episodes command); Back returns to the Full details.
     */
    @Test
    public void theEpisodesActionSwitchesTheOverlayToTheSeriesEpisodes() {
        MainActivity activity = main.get();
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(list(activity).requireView().findViewById(R.id.epg)).contains("1. First News"));
        StripeView stripe = list(activity).requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        String channelId = ((ProgramStripeItem) stripe.getSelectedItem()).getAsset().getChannelId();
        EpgAsset programme = (EpgAsset) EpgManager.fetchEpgByTime(channelId, System.currentTimeMillis()).blockingGet();
        press(stripe, KeyEvent.KEYCODE_INFO);
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class) != null);
        EpgInfoFragment overlay = (EpgInfoFragment) find(activity.getSupportFragmentManager().getFragments(), EpgInfoFragment.class);
        EpgInfoViewModel model = new ViewModelProvider(overlay).get(EpgInfoViewModel.class);
        assertEquals(DetailsLevel.FULL, model.getModeSubject().getValue().getMode());
        StripeView actions = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class)
                .requireView().findViewById(R.id.titleText);
        waitFor(() -> texts(actions).contains("Record"));

        EpgInfoTest.click(actions, EpgRecordItem.class, 500);
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), EpgStripeFragment.class) != null);
        Fragment episodes = find(activity.getSupportFragmentManager().getFragments(), EpgStripeFragment.class);
        waitFor(() -> texts(episodes.requireView()).contains("Episodes: " + programme.getSeriesName()));
        assertEquals(DetailsLevel.EPISODES, model.getModeSubject().getValue().getMode());
        // The airings listed are the show's recorded ones, each with its number.
        StripeView list = episodes.requireView().findViewById(R.id.playButton);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(texts(list).toString(), texts(list).stream().anyMatch(t -> t.startsWith(programme.getSeriesName() + " (")));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> model.getModeSubject().getValue().getMode() == DetailsLevel.FULL);
        assertTrue(find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class).isResumed());
    }

    private static EpgFragment list(MainActivity activity) {
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        return host == null ? null : (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
    }
}
