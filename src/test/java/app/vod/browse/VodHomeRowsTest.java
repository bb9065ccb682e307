/*
 * Drives the VOD home through VodScreens to check that its Favourites and History rows follow
 * changes to the service's lists. The favourites test toggles The Long Road's favourite action
 * twice and waits for the row to appear, then vanish. The history test stores a history entry
 * through PlaybackHistory and waits for the History row. It then moves up to that row, opens the
 * film, and checks that the host's player first becomes ready at or past the stored position. Each
 * test resumes DeviceClock and builds its own VodScreens, and close() tears both down.
 */
package app.vod.browse;

import static app.cms.CallFamiliesTest.all;
import static app.cms.CallFamiliesTest.done;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.vod.playback2.VodPlaybackTest;
import app.vod.playback2.VodPlayerFragment;
import app.vod7.VodManager;
import com.selnolix.cms.vod.VodOptions;
import com.selnolix.model.vod.VodAsset;
import com.selnolix.v2.navigation.list.ItemListView;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
import com.selnolix.views.stripe.StripeView;
import history.PlaybackHistory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import playback.PlaybackInfo;
import playback.PlaybackState;
import testing.DeviceClock;
import tv.torrovo.mobile.R;

/** The VOD home's Favourites and History rows, loaded again when the service's lists change. */
@RunWith(RobolectricTestRunner.class)
public class VodHomeRowsTest {
    private VodScreens vod;

    @After
    public void close() {
        if (vod != null) vod.close();
        // Pairs with the DeviceClock.resume() at the start of each test.
        DeviceClock.pause();
    }

    @Test
    public void aMarkedFilmShowsInTheFavouritesRowAndLeavesItWhenUnmarked() {
        DeviceClock.resume();
        vod = new VodScreens();
        // The argument is the label the action shows after the press, so "Remove from favourites"
        // means the film is now marked.
        toggleFavourite("Remove from favourites");
        assertEquals(List.of("The Long Road"), awaitRow("Favourites", true).get("Favourites"));
        toggleFavourite("Add to favourites");
        // Unmarking removes the whole row from the home, not just its title.
        assertFalse(awaitRow("Favourites", false).containsKey("Favourites"));
    }

    @Test
    public void aWatchedFilmShowsInTheHistoryRowAndPlaysOnFromWhereItWasLeft() {
        DeviceClock.resume();
        vod = new VodScreens();
        vod.home();
        // What the player's reporter sends for a film watched to 2 s (seconds) of the stand-in's 5 s tone.
        VodAsset film = (VodAsset) all(VodManager.fetchVodAssets("ref://filmua?id=films&tag=movies", new VodOptions(0, 10))).get(2);
        done(PlaybackHistory.INSTANCE.addHistory(film, 2L, 5L, "session-1"));
        // The History row lists this one film only.
        assertEquals(List.of(film.getName()), awaitRow("History", true).get("History"));
        // Picked in the History row (the first row, above the one the home keeps selected), its details play it
        // on the host from the stored position.
        View home = vod.home();
        StripeView content = home.findViewById(R.id.content_stripe);
        View details = home.findViewById(R.id.details);
        // At most 60 rounds of 500 ms: the first round gives the stripe focus, and later rounds
        // press Up until the details show the film's name.
        for (int i = 0; i < 60 && !VodScreens.texts(details).contains(film.getName()); i++) {
            if (!content.hasFocus()) content.requestFocus();
            else key(content, KeyEvent.KEYCODE_DPAD_UP);
            run(500);
        }
        assertTrue(VodScreens.texts(details) + " " + VodScreens.rows(home), VodScreens.texts(details).contains(film.getName()));
        key(content, KeyEvent.KEYCODE_DPAD_CENTER);
        List<PlaybackInfo> states = new ArrayList<>();
        VodPlaybackTest.watchHost(vod.activity, states);
        Predicate<PlaybackInfo> ready = i -> i.getState() == PlaybackState.Ready && i.getDuration() > 0L;
        VodPlaybackTest.waitFor(30000, () -> states.stream().anyMatch(ready));
        PlaybackInfo first = states.stream().filter(ready).findFirst().orElseThrow(() -> new AssertionError(states.toString()));
        // Positions here are in milliseconds, so the stored 2 s becomes 2000; a start past the
        // tone's length would fail.
        assertTrue("starts at " + first.getPosition(), first.getPosition() >= 2000L && first.getPosition() <= first.getDuration());
        String played = vod.await(VodPlayerFragment.class).requireArguments().getString("vod_id");
        assertTrue(played + " " + film.getId(), played.contains(film.getId()));
    }

    /** Opens The Long Road's details, presses its favourite action, and goes Back to the home. */
    private void toggleFavourite(String after) {
        vod.choose("The Long Road");
        Fragment details = vod.await(MovieDetailsFragment.class);
        VodScreens.awaitText(details.requireView(), "Play");
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        // The favourite toggle is taken to be the second action, at index 1, and the wait for the
        // new label confirms the press reached it.
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        // Waiting for the changed label means the service has taken the change before Back leaves
        // the details.
        VodScreens.awaitText(details.requireView(), after);
        // Back is sent as a full down-and-up pair, as a remote's press would be.
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The home's rows once the titled row is shown or gone (at least 60 s of real time). */
    private Map<String, List<String>> awaitRow(String title, boolean shown) {
        // The home is read from VodDetailsFragment's view.
        View home = vod.await(VodDetailsFragment.class).requireView();
        // Up to 1500 rounds of 200 ms. The rows are returned even on timeout, so the caller's
        // assertion shows what the home held.
        for (int t = 0; t < 1500 && VodScreens.rows(home).containsKey(title) != shown; t++) run(200);
        return VodScreens.rows(home);
    }
}
