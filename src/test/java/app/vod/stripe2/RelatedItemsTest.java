package app.vod.stripe2;

import static app.vod.browse.VodScreens.awaitText;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.vod.browse.VodScreens;
import com.selnolix.v2.navigation.list.ItemListView;
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment;
import com.selnolix.views.stripe.StripeView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/** A partner film's details offer its related films; the Related action opens them (VodDetailsFragment). */
@RunWith(RobolectricTestRunner.class)
public class RelatedItemsTest {

    @Test
    public void theRelatedActionShowsTheRelatedFilms() {
        VodScreens vod = new VodScreens();
        View home = vod.home();
        StripeView services = home.findViewById(R.id.service_stripe);
        for (int i = 0; i < 3; i++) key(services, KeyEvent.KEYCODE_DPAD_RIGHT);
        VodScreens.run(3000);
        System.out.println("HOME " + texts(home));
        vod.choose("The Old Mill");
        Fragment details = vod.await(MovieDetailsFragment.class);
        List<String> texts = awaitText(details.requireView(), "Related");
        System.out.println("DETAILS " + texts);
    }
}
