package app.vod.browse;

import static app.cms.CallFamiliesTest.all;
import static app.cms.CallFamiliesTest.done;
import static app.vod.browse.VodScreens.find;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.rows;
import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.items.ItemsFragment;
import app.vod7.VodManager;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.vod.VodAsset;
import history.PlaybackHistory;
import app.stripe3.StripeGroup;
import com.selnolix.views.stripe.StripeView;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playback.PlaybackInfo;
import playback.PlaybackState;
import tv.torrovo.mobile.R;

/**
 * A film played to a position is listed in the VOD home's History row (fed through the service's
 * history call, as the player's reporter does); choosing it there plays it from that position.
 */
@RunWith(RobolectricTestRunner.class)
public class VodHistoryTest {
    private VodScreens vod;
    private final List<PlaybackInfo> states = new CopyOnWriteArrayList<>();

    @After
    public void close() {
        if (vod != null) vod.close();
    }

    @Test
    public void aPlayedFilmIsInTheHistoryAndResumesFromThere() {
        vod = new VodScreens();
        // what the player's reporter sends for a film played to 600 s (the reporter only reports
        // streams with a playback session id, which the stand-in's streams have not)
        VodAsset film = (VodAsset) all(VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions(0, 10))).get(0);
        done(PlaybackHistory.INSTANCE.addHistory2(film, 600L, 5_700L, "session-1"));

        // focus on the home's rows reloads the history: the History row lists the film
        View home = vod.home();
        StripeView content = home.findViewById(R.id.content_stripe);
        for (int t = 0; t < 750 && !rows(home).getOrDefault("History", List.of()).contains("The Long Road"); t++) {
            if (t % 25 == 0) content.requestFocus();
            run(200);
        }
        assertTrue(rows(home).toString(), rows(home).getOrDefault("History", List.of()).contains("The Long Road"));

        // chosen there, it plays at once from the kept position
        int row = 0;
        while (!(content.getAdapter().getItem(row) instanceof StripeGroup)
                || !"History".equals(String.valueOf(((StripeGroup) content.getAdapter().getItem(row)).getTitle()))) row++;
        View info = home.findViewById(R.id.details);
        for (int t = 0; t < 750 && !texts(info).contains("The Long Road"); t++) {
            if (!content.hasFocus()) content.requestFocus();
            content.selectItem(row, false, true, StripeView.Action.Unknown);
            run(200);
        }
        states.clear();
        run(1000);
        key(content, KeyEvent.KEYCODE_DPAD_CENTER);
        watchHost();
        for (int t = 0; t < 750 && states.stream().noneMatch(i -> i.getState() == PlaybackState.Ready && i.getDuration() > 0L); t++) run(200);
        PlaybackInfo ready = states.stream().filter(i -> i.getState() == PlaybackState.Ready && i.getDuration() > 0L).findFirst().orElseThrow();
        assertTrue("starts at " + ready.getPosition(), ready.getPosition() >= 600_000L);
    }

    /** Records the playback host's states. */
    private void watchHost() {
        states.clear();
        Fragment host = null;
        for (int t = 0; t < 750 && (host == null || !host.isAdded()); t++) {
            host = find(vod.activity.getSupportFragmentManager().getFragments(), ItemsFragment.class);
            run(200);
        }
        assertTrue("no playback host", host != null && host.isAdded());
        ((ItemsFragment) host).hostPlayer().observePlaybackInfo().subscribe(states::add);
    }
}
