package app.epg;

import static app.epg.ChannelListFiltersTest.waitFor;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.epg.playback5.DalmeZoFragment;
import app.epg.ui.ProgramStripeItem;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import app.items.ItemsFragment;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.views.stripe.StripeView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * Keys of the live player as the activity hands them to the navigator and on to the current screen:
 * the channel list's playback is made the current screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveKeysTest {
    @After
    public void close() {
        TvTabTest.closeActivities();
    }

    /**
     * A channel chosen in the list plays live in the playback host; a direction key sent to the
     * activity then shows the programme on air over the video, and the channel keys switch to the
     * next channel of the list and back.
     */
    @Test
    public void aChosenChannelPlaysLiveAndKeysThroughTheActivityReachThePlayer() {
        MainActivity activity = TvTabTest.logIn();
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(list(activity).requireView().findViewById(R.id.epg)).contains("1. First News"));
        StripeView stripe = list(activity).requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        String channelId = ((ProgramStripeItem) stripe.getSelectedItem()).getAsset().getChannelId();
        TvTabTest.press(stripe, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> playing(activity, channelId));
        // MainNavController opens the playback host with the chosen channel's live controller in it.
        PlaybackNavArgs args = find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class)
                .requireArguments().getParcelable("arguments");
        assertTrue(String.valueOf(args), args instanceof PlaybackNavArgs.Epg.Live);
        assertEquals(channelId, ((PlaybackNavArgs.Epg.Live) args).getChannelId());
        Fragment live = find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class);
        View info = live.requireView().findViewById(R.id.playback_epg_info);
        EpgAsset programme = (EpgAsset) EpgManager.fetchEpgByTime(channelId, System.currentTimeMillis()).blockingGet();

        // The player learns its programme once it plays; until then a key shows nothing.
        waitFor(() -> {
            send(activity, KeyEvent.KEYCODE_DPAD_UP);
            TvTabTest.run(300);
            return info.getVisibility() == View.VISIBLE;
        });
        assertTrue(texts(info).toString(), texts(info).toString().contains(programme.getSeriesName()));

        assertEquals("101", channelId);
        send(activity, KeyEvent.KEYCODE_CHANNEL_UP);
        waitFor(() -> playing(activity, "102"));
        send(activity, KeyEvent.KEYCODE_CHANNEL_DOWN);
        waitFor(() -> playing(activity, "101"));
    }

    private static boolean playing(MainActivity activity, String channelId) {
        Fragment live = find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class);
        return live != null && live.isResumed() && channelId.equals(live.requireArguments().getString("channel_id"));
    }

    /** Back from the live player, through the activity: the channel list shows again with the played channel selected. */
    @Test
    public void backFromThePlayerReturnsToTheChannelList() {
        MainActivity activity = TvTabTest.logIn();
        TvTabTest.openTab(activity);
        waitFor(() -> list(activity) != null && texts(list(activity).requireView().findViewById(R.id.epg)).contains("1. First News"));
        StripeView stripe = list(activity).requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        TvTabTest.press(stripe, KeyEvent.KEYCODE_DPAD_DOWN);
        TvTabTest.run(500);
        String channelId = ((ProgramStripeItem) stripe.getSelectedItem()).getAsset().getChannelId();
        TvTabTest.press(stripe, KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> playing(activity, channelId) && !stripe.isShown());

        send(activity, KeyEvent.KEYCODE_BACK);
        waitFor(() -> list(activity) != null && list(activity).requireView().findViewById(R.id.epg).isShown());
        StripeView shown = list(activity).requireView().findViewById(R.id.epg);
        assertTrue(shown.isShown());
        assertEquals(channelId, ((ProgramStripeItem) shown.getSelectedItem()).getAsset().getChannelId());
    }

    private static void send(MainActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private static EpgFragment list(MainActivity activity) {
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        return host == null ? null : (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
    }
}
