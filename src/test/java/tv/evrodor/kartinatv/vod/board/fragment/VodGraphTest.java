package tv.evrodor.kartinatv.vod.board.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.texts;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.host;
import static tv.evrodor.kartinatv.GraphHosts.logIn;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.evrodor.kartinatv.vod.mediateka.fragment.MediatekaFragment;
import tv.torrovo.mobile.R;

/**
 * The video tab through the vod graph: the board opens the operator's catalogue, which shows its
 * categories and the picked category's items from the stand-in middleware; a long press marks an
 * item. The activity that hosted the graphs is not in the program, so a plain activity hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class VodGraphTest {
    @Test
    public void boardOpensTheCatalogueWithItsCategoriesAndItems() throws Exception {
        logIn();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment host = host(activity, R.xml.vod);
        assertTrue(current(host) instanceof VodBoardFragment);

        current(host).requireView().findViewById(R.id.vod_board_mediateka).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof MediatekaFragment);
        Fragment screen = current(host);
        ViewGroup categories = screen.requireView().findViewById(R.id.mediateka_categories);
        ViewGroup blocks = screen.requireView().findViewById(R.id.mediateka_blocks);
        await(() -> texts(categories).equals(List.of("Films", "Series")) && texts(blocks).contains("The Long Road"));
        assertEquals("Films", texts(blocks).get(0));

        categories.getChildAt(1).performClick();
        await(() -> texts(blocks).contains("Northern Station"));
        assertTrue(texts(blocks).toString(), !texts(blocks).contains("The Long Road"));

        find(blocks, "Northern Station").performLongClick();
        ViewGroup promos = screen.requireView().findViewById(R.id.mediateka_promos);
        await(() -> texts(promos).equals(List.of("Marked", "Northern Station")));
    }
}
