package com.selnolix.v2.vod.catalog.fragments.movie;

import static app.vod.browse.VodScreens.awaitText;
import static app.vod.browse.VodScreens.key;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import app.vod.browse.VodScreens;
import com.selnolix.v2.navigation.list.ItemListView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/** A film chosen on the VOD home opens its details (VodItemFragment places MovieDetailsFragment). */
@RunWith(RobolectricTestRunner.class)
public class MovieDetailsTest {

    @Test
    public void aMovieShowsItsDetailsAndIsAddedToAndRemovedFromTheFavourites() {
        VodScreens vod = new VodScreens();
        vod.choose("The Long Road");
        Fragment details = vod.await(MovieDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "Add to favourites");
        assertTrue(texts.toString(), texts.containsAll(List.of("The Long Road", "Two brothers cross the country.", "Play")));

        // the second action marks the film as a favourite on the server, then unmarks it
        ItemListView actions = details.requireView().findViewById(R.id.view_action_list);
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitText(details.requireView(), "Remove from favourites").contains("Remove from favourites"));
        actions.setFocusedIndex(1);
        key(actions, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(awaitText(details.requireView(), "Add to favourites").contains("Add to favourites"));
    }
}
