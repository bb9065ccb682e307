/*
 * Checks the programme overlay's mode switching, reading the mode from the EpgInfoViewModel
 * obtained with the overlay fragment as owner. The test waits for the channel list to show "1.
 * First News", presses info on the focused channel and expects mode FULL. Clicking the Record
 * action should bring an EpgStripeFragment titled "Episodes: " plus the series name, with mode
 * EPISODES. Back, sent through the activity, should return the mode to FULL with the details
 * fragment resumed. The same model reference is held for the whole test, so each mode check reads
 * one shared subject.
 */
package app.epg;

import static app.epg.ChannelListFiltersTest.list;
import static app.epg.ChannelListFiltersTest.waitFor;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import app.epg.actions.EpgDetailFragment;
import app.epg.model.DetailsLevel;
import app.epg.ui.ProgramStripeItem;
import com.selnolix.model.epg.EpgAsset;
import epg.info.EpgInfoFragment;
import epg.info.EpgInfoViewModel;
import app.epg.episodes.EpgStripeFragment;
import app.epg.playback7.EpgRecordItem;
import com.selnolix.views.stripe.StripeView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/** The programme overlay's modes as the program switches them, against the stand-in server's EPG. */
@RunWith(RobolectricTestRunner.class)
public class EpgOverlayModesTest {
    private MainActivity activity;

    @Before
    public void logIn() {
        activity = TvTabTest.logIn();
    }

    @After
    public void end() {
        TvTabTest.closeActivities();
    }

    /**
     * The info key on a channel opens its programme in the Full mode; the programme's episodes
     * action switches the overlay to Episodes, which lists the series' recorded airings (the
     * stand-in server's episodes command); Back returns to the Full details.
     */
    @Test
    public void theEpisodesActionSwitchesTheOverlayToTheSeriesEpisodes() {
        TvTabTest.openTab(activity);
        // The null check comes first so requireView is never called before the list fragment
        // exists.
        waitFor(() -> list(activity) != null && texts(list(activity).requireView().findViewById(R.id.epg)).contains("1. First News"));
        StripeView stripe = list(activity).requireView().findViewById(R.id.epg);
        stripe.requestFocus();
        String channelId = ((ProgramStripeItem) stripe.getSelectedItem()).getAsset().getChannelId();
        // Fetched at the current time before the key press; its series name feeds the heading and
        // item checks below.
        EpgAsset programme = (EpgAsset) EpgManager.fetchEpgByTime(channelId, System.currentTimeMillis()).blockingGet();
        press(stripe, KeyEvent.KEYCODE_INFO);
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class) != null);
        EpgInfoFragment overlay = (EpgInfoFragment) find(activity.getSupportFragmentManager().getFragments(), EpgInfoFragment.class);
        EpgInfoViewModel model = new ViewModelProvider(overlay).get(EpgInfoViewModel.class);
        assertEquals(DetailsLevel.FULL, model.getModeSubject().getValue().getMode());
        StripeView actions = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class)
                .requireView().findViewById(R.id.titleText);
        // The wait is needed because click asserts that an EpgRecordItem ends up selected, and the
        // actions may load after the details fragment appears.
        waitFor(() -> texts(actions).contains("Record"));

        EpgInfoTest.click(actions, EpgRecordItem.class, 500);
        waitFor(() -> find(activity.getSupportFragmentManager().getFragments(), EpgStripeFragment.class) != null);
        Fragment episodes = find(activity.getSupportFragmentManager().getFragments(), EpgStripeFragment.class);
        waitFor(() -> texts(episodes.requireView()).contains("Episodes: " + programme.getSeriesName()));
        assertEquals(DetailsLevel.EPISODES, model.getModeSubject().getValue().getMode());
        // The airings listed are the show's recorded ones, each with its number.
        StripeView list = episodes.requireView().findViewById(R.id.playButton);
        // The adapter can be missing or empty until the episodes arrive.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // For a series named "Morning Show", at least one item text must start with "Morning Show
        // (".
        assertTrue(texts(list).toString(), texts(list).stream().anyMatch(t -> t.startsWith(programme.getSeriesName() + " (")));

        // Back is sent as a down and up pair to the activity, as a real key press would arrive.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The mode change is awaited first; only then is the details fragment expected to be
        // resumed again.
        waitFor(() -> model.getModeSubject().getValue().getMode() == DetailsLevel.FULL);
        assertTrue(find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class).isResumed());
    }
}
