/*
 * Logs in through TvTabTest, then drives archive playback in MainActivity. The first test
 * navigates to the details of a programme from three hours ago on channel 101, waits for the
 * archive action, clicks it and inspects the player fragment and its view model. Waiting loops
 * idle the main looper in short steps with real sleeps between them. The second test builds the
 * completed-programme dialog directly and compares its seek bar with the programme's length.
 */
package app.epg;

import static app.epg.TvTabTest.await;
import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accident.view.PlaybackEpgDialog;
import android.os.Looper;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import app.epg.actions.EpgDetailFragment;
import app.epg.model.DetailsLevel;
import app.epg.model.ObroBexInfo;
import app.epg.playback6.PlaybackEntryFragment;
import app.epg.playback7.ArchiveEpgItem;
import app.epg12.EpgListKind;
import app.ext.ContextKt;
import app.format.BasePlaybackControlViewModel;
import app.items.ItemsFragment;
import app.resources.ids.ViewIds;
import com.selnolix.epg.api.EpgNavArgs;
import com.selnolix.epg.api.EpgNavState;
import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgChannel;
import com.selnolix.views.stripe.StripeView;
import com.torrovo.navigation.playback.PlaybackNavArgs;
import com.torrovo.videoplayback.widgets.TorrovoSeekBar;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playback.PlaybackInfo;
import playback.PlaybackState;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * Archive playback as the program opens it: a past programme's details (an InfoNavState, as the
 * episode list and the player's info action send it) offer the archive action.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchivePlaybackTest {
    private MainActivity activity;

    @Before
    public void logIn() {
        activity = TvTabTest.logIn();
    }

    /**
     * A past programme's details offer the archive; choosing it plays the programme from the archive,
     * the play/pause key holds it, and a seek moves it.
     */
    @Test
    public void aPastProgrammePlaysFromTheArchive() {
        // The programme airing on channel 101 three hours ago, so its details are those of a past
        // programme.
        EpgAsset past = (EpgAsset) EpgManager.fetchEpgByTime("101", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3)).blockingGet();
        ContextKt.findActivityComponent(activity).navigate(new EpgNavState.InfoNavState(
                new EpgNavArgs.Info(past, DetailsLevel.FULL, EpgListKind.Ordinary, false)));
        run(3000);
        // Polls until the details fragment has a view and its actions stripe (found by
        // R.id.titleText) lists an ArchiveEpgItem; any missing piece returns false and the wait
        // goes on.
        await(() -> {
            Fragment shown = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class);
            if (shown == null || shown.getView() == null) return false;
            StripeView actions = shown.requireView().findViewById(R.id.titleText);
            if (actions == null || actions.getAdapter() == null) return false;
            for (int i = 0; i < actions.getAdapter().getItemCount(); i++) if (actions.getAdapter().getItem(i) instanceof ArchiveEpgItem) return true;
            return false;
        });
        Fragment details = find(activity.getSupportFragmentManager().getFragments(), EpgDetailFragment.class);
        click(details.requireView().findViewById(R.id.titleText), ArchiveEpgItem.class, 100);
        // The player counts as open once ItemsFragment hosts a PlaybackEntryFragment among its
        // child fragments.
        await(() -> {
            Fragment host = find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class);
            return host != null && find(host.getChildFragmentManager().getFragments(), PlaybackEntryFragment.class) != null;
        });

        ItemsFragment items = (ItemsFragment) find(activity.getSupportFragmentManager().getFragments(), ItemsFragment.class);
        // The host's arguments must be the archive variant of the playback args, and the player's
        // epg_id must be the chosen programme's id.
        assertTrue(items.requireArguments().getParcelable("arguments") instanceof PlaybackNavArgs.Epg.Archive);
        PlaybackEntryFragment player = (PlaybackEntryFragment) find(items.getChildFragmentManager().getFragments(), PlaybackEntryFragment.class);
        assertEquals(past.getId(), player.requireArguments().getString("epg_id"));
        BasePlaybackControlViewModel presenter = (BasePlaybackControlViewModel) player.getPlayerViewModel();
        // The play/pause key holds the programme as soon as it starts.
        for (int i = 0; i < 6000 && (info(presenter) == null || !info(presenter).getResumed()); i++) idle();
        assertNotEquals(PlaybackState.Completed, info(presenter).getState());
        items.dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        items.dispatchKeyEvent3(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // After the key pair, waits for Ready; run(500) then lets any late state change land
        // before the asserts.
        for (int i = 0; i < 6000 && info(presenter).getState() != PlaybackState.Ready; i++) idle();
        run(500);
        assertEquals(PlaybackState.Ready, info(presenter).getState());
        // Held by the key, the programme's stream stays loaded (the stand-in's streams are 5 s tones).
        assertFalse(info(presenter).getResumed());
        assertEquals(5000, info(presenter).getDuration());

        // A seek (the call the seek keys end in) moves the held programme there.
        presenter.seekTo(2500L);
        // Waits for both the position and the state, since both are asserted right after the loop.
        for (int i = 0; i < 6000 && !(info(presenter).getPosition() == 2500L && info(presenter).getState() == PlaybackState.Ready); i++) idle();
        assertEquals(2500L, info(presenter).getPosition());
        assertEquals(PlaybackState.Ready, info(presenter).getState());
    }

    /** The dialog shown when the programme's playback completes has a seek bar as long as the programme. */
    @Test
    public void theCompletedProgrammeDialogShowsTheProgrammeLength() {
        EpgAsset past = (EpgAsset) EpgManager.fetchEpgByTime("101", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(3)).blockingGet();
        // Built with EpgChannel.Null and a fresh presenter; the bar's duration must equal end
        // minus start, so a programme from 20:00 to 20:30 gives 1 800 000 ms.
        PlaybackEpgDialog dialog = new PlaybackEpgDialog(activity, new ObroBexInfo(past, EpgChannel.Null, false), new app.epg.playback6.ObroBexPresenter());
        TorrovoSeekBar bar = dialog.getRootView().findViewById(ViewIds.seekBar);
        assertEquals(past.getEndTime() - past.getStartTime(), bar.getDuration());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PlaybackInfo info(BasePlaybackControlViewModel presenter) {
        // The latest value of the view model's playback info subject; the waiting loops check it
        // for null.
        return (PlaybackInfo) presenter.getPlaybackInfoSubject().getValue();
    }

    private static void idle() {
        // Advances the main looper by 10 ms of virtual time, then sleeps 5 ms of real time so that
        // work on other threads can also move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        sleep(5);
    }

    /**
     * Same-package entry point that passes its arguments to EpgInfoTest.click unchanged.
     */
    static void click(StripeView actions, Class<?> type, long wait) {
        EpgInfoTest.click(actions, type, wait);
    }
}
