package com.selnolix.v2.vod.catalog.fragments.movie;

import static app.vod.browse.VodScreens.awaitText;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.vod.browse.VodDetailsFragment;
import app.vod.browse.VodScreens;
import com.selnolix.v2.navigation.list.ItemListView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/**
 * A film chosen on the VOD home opens its details (VodItemFragment places MovieDetailsFragment);
 * its favourite action marks it, the home's Favourites row then lists it, and unmarking removes
 * the row again.
 */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsTest {

    @Test
    public void aMovieShowsItsDetailsAndIsAddedToAndRemovedFromTheFavourites() {
        VodScreens vod = new VodScreens();
        vod.choose("The Long Road");
        Fragment details = vod.await(MovieDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "Add to favourites");
        assertTrue(texts.toString(), texts.containsAll(List.of("The Long Road", "Two brothers cross the country.", "Play")));

        // the second action marks the film as a favourite on the server: the home lists it
        toggle(details, "Remove from favourites");
        back(vod);
        View home = vod.home();
        for (int t = 0; t < 750 && !rows(home).getOrDefault("Favourites", List.of()).contains("The Long Road"); t++) run(200);
        assertEquals(rows(home).toString(), List.of("The Long Road"), rows(home).get("Favourites"));

        // unmarked again, the Favourites row is gone from the home
        vod.choose("The Long Road");
        toggle(vod.await(MovieDetailsFragment.class), "Add to favourites");
        back(vod);
        home = vod.home();
        for (int t = 0; t < 750 && rows(home).containsKey("Favourites"); t++) run(200);
        assertFalse(rows(home).toString(), rows(home).containsKey("Favourites"));
        assertTrue(rows(home).toString(), rows(home).containsKey("Films"));
        vod.close();
    }

    /** Presses the favourite action (the second) and waits until it reads then. */
    private static void toggle(Fragment details, String then) {
        awaitText(details.requireView(), "Play");
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitText(details.requireView(), then).contains(then));
    }

    /** Back, as the remote sends it, until the VOD home is shown again. */
    private static void back(VodScreens vod) {
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        vod.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(1000);
        vod.await(VodDetailsFragment.class);
    }
}
