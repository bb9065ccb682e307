package com.selnolix.v2.vod.catalog.fragments.movie;

import static app.vod.browse.VodScreens.awaitText;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import app.actions.BaseMovieFragment;
import app.cms.CallFamiliesTest;
import app.vod.browse.VodScreens;
import app.vod7.VodManager;
import com.selnolix.model.vod.Movie;
import com.selnolix.v2.navigation.list.ItemListView;
import history.PlaybackHistory;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StandInServer;
import testing.DeviceClock;
import tv.torrovo.mobile.R;

/** A film chosen on the VOD home opens its details (VodItemFragment places MovieDetailsFragment). */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsTest {
    private VodScreens vod;

    @After
    public void close() {
        if (vod != null) vod.close();
        DeviceClock.pause();
    }

    @Test
    public void aMovieShowsItsDetailsAndIsAddedToAndRemovedFromTheFavourites() {
        DeviceClock.resume();
        vod = new VodScreens();
        Fragment details = open(null);
        String id = details.requireArguments().<Movie>getParcelable("movie").getId();

        // the second action marks the film as a favourite on the server, then unmarks it
        favourite(details, id, true);
        favourite(details, id, false);

        // Back on the home, the same film's details open again with their texts
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(1000);
        open(details);
    }

    /** A film marked a favourite stays marked when its watch history changes while its details show. */
    @Test
    public void theFavouriteMarkStaysWhenTheFilmsHistoryChanges() {
        DeviceClock.resume();
        vod = new VodScreens();
        Fragment details = open(null);
        Movie film = details.requireArguments().getParcelable("movie");
        try {
            favourite(details, film.getId(), true);
            // What the player's reporter sends for the film left at 90 s: the details read its status again.
            CallFamiliesTest.done(PlaybackHistory.INSTANCE.addHistory(film, 90L, 1_560L, "session-1"));
            List<String> texts = awaitText(details.requireView(), "Continue The Long Road");
            assertTrue(texts.toString(), texts.containsAll(List.of("Continue The Long Road", "Remove from favourites")));
        } finally {
            // The stand-in would keep the mark and the position for the other case.
            StandInServer.restart();
        }
    }

    /** Opens the film's details; the details screen is placed anew each time, after the one before (if any) is gone. */
    private Fragment open(Fragment before) {
        vod.choose("The Long Road");
        Fragment details = vod.await(MovieDetailsFragment.class);
        for (int t = 0; t < 750 && details == before; t++) {
            run(200);
            details = vod.await(MovieDetailsFragment.class);
        }
        assertTrue(details != before);
        List<String> texts = awaitText(details.requireView(), "Add to favourites");
        assertTrue(texts.toString(), texts.containsAll(List.of("The Long Road", "Two brothers cross the country.", "Play", "Add to favourites")));
        return details;
    }

    /** Presses the favourite action and waits until both the action and the server's mark have flipped. */
    private void favourite(Fragment details, String id, boolean marked) {
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        String label = marked ? "Remove from favourites" : "Add to favourites";
        for (int t = 0; t < 750 && !(label.equals(action(actions)) && isFavourite(id) == marked); t++) run(200);
        assertEquals(label, action(actions));
        assertEquals(marked, isFavourite(id));
    }

    private static String action(ItemListView actions) {
        return ((BaseMovieFragment.ActionItem) actions.getItems().get(1)).getAction().getTitle();
    }

    private static boolean isFavourite(String id) {
        return (Boolean) VodManager.isFavorite(id).blockingGet();
    }
}
