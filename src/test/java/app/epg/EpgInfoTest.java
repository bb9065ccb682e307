/*
 * Checks the info key path from the TV tab's channel list to a programme's details and on to live
 * playback, with each test logged in through TvTabTest and all activities closed afterwards. The
 * test reads the focused channel's id, presses info, fetches the programme on air for that id from
 * EpgManager, and waits for an EpgDetailFragment showing that programme's description and a "Live"
 * action. It then clicks the Live action and expects a resumed DalmeZoFragment whose "channel_id"
 * argument is that same id. The static click helper is shared with other tests that drive an
 * actions stripe.
 */
package app.epg;

import static app.epg.TvTabTest.await;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import app.epg.actions.EpgDetailFragment;
import app.epg.playback5.DalmeZoFragment;
import app.epg.playback7.EpgLiveItem;
import app.epg.ui.ProgramStripeItem;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.views.stripe.StripeAdapter;
import com.selnolix.views.stripe.StripeView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * A programme's details with their actions, opened as the program opens them (the info key in the
 * channel list), against the stand-in server's EPG.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgInfoTest {
    /**
     * Set fresh before each test by logIn and used by every lookup in the test.
     */
    private MainActivity activity;

    @Before
    public void logIn() {
        activity = TvTabTest.logIn();
    }

    @After
    public void close() {
        TvTabTest.closeActivities();
    }

    /**
     * The info key on a channel opens its programme's details with the actions (the favourite
     * action is followed in ChannelListFiltersTest); their Live action plays the channel.
     */
    @Test
    public void infoKeyShowsTheProgrammeAndItsActions() {
        TvTabTest.openTab(activity);
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        // The channel list fragment sits in the host's child fragment manager under
        // content_container, not in the activity's manager.
        EpgFragment list = (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
        StripeView stripe = list.requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        // Read before the key press, so the programme fetch and the final channel assertion both
        // refer to the channel that had focus.
        String channelId = ((ProgramStripeItem) stripe.getSelectedItem()).getAsset().getChannelId();
        press(stripe, 165); // KEYCODE_INFO
        run(3000);
        // The programme on air on the selected channel, as the server has it.
        EpgAsset programme = (EpgAsset) EpgManager.fetchEpgByTime(channelId, System.currentTimeMillis()).blockingGet();
        // Details are looked up again on each poll because the fragment and its view may not exist
        // yet; both the description and the "Live" action must be present before the test goes on.
        await(() -> {
            Fragment shown = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class);
            return shown != null && shown.getView() != null && texts(shown.requireView()).contains(programme.getDescription())
                    && texts(shown.requireView().findViewById(R.id.titleText)).contains("Live");
        });
        Fragment details = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class);
        assertTrue(programme.getDescription() + " in " + texts(details.requireView()), texts(details.requireView()).contains(programme.getDescription()));
        StripeView actions = details.requireView().findViewById(R.id.titleText);
        assertTrue(texts(actions).toString(), texts(actions).contains("Live"));

        // The Live action plays the programme's channel live.
        assertEquals(null, find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class));
        // Selects the EpgLiveItem in the actions stripe, presses center on it and waits 500 ms.
        click(actions, EpgLiveItem.class, 500);
        await(() -> {
            Fragment live = find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class);
            return live != null && live.isResumed();
        });
        Fragment live = find(activity.getSupportFragmentManager().getFragments(), DalmeZoFragment.class);
        // Ties playback back to the channel focused at the start.
        assertEquals(channelId, live.requireArguments().getString("channel_id"));
    }

    /**
     * Every item of the given type is selected in turn, so when several match, the last one stays
     * selected. If none match, the assertion below fails before any key is pressed.
     */
    static void click(StripeView actions, Class<?> type, long wait) {
        StripeAdapter adapter = actions.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) actions.selectItem(i, false, true, StripeView.Action.Unknown);
        }
        assertTrue(type.isInstance(actions.getSelectedItem()));
        // Focus goes to the stripe before the center key, so the press acts on the item just
        // selected.
        actions.requestFocus();
        press(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        run(wait);
    }
}
