package app.vod.browse;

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
import app.stripe3.StripeGroup;
import app.vod.playback2.VodPlayerFragment;
import com.selnolix.v2.navigation.list.ItemListView;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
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
 * A film played for a few seconds is listed in the VOD home's History row (the player reports its
 * position to the service); choosing it there plays it again from that position.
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
        vod.choose("The Long Road");
        Fragment details = vod.await(MovieDetailsFragment.class);
        VodScreens.awaitText(details.requireView(), "Play");
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(0);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        vod.await(VodPlayerFragment.class);
        watchHost();
        // the reporter sends the position once the film has played 3 s
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end
                && states.stream().noneMatch(i -> i.getPosition() >= 4000L || i.getState() == PlaybackState.Completed); ) run(200);
        run(2000);

        // F5 opens VOD again: the History row lists the film
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F5));
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F5));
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
        assertTrue("starts at " + ready.getPosition(), ready.getPosition() >= 3000L);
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
