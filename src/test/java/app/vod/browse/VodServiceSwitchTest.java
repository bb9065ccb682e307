package app.vod.browse;

import static app.vod.browse.VodScreens.awaitText;
import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/** Moving along the VOD home's services: the focused service's name and its own category rows show. */
@RunWith(RobolectricTestRunner.class)
public class VodServiceSwitchTest {

    private VodScreens screens;

    @After
    public void close() {
        if (screens != null) screens.close();
    }

    @Test
    public void focusingTheSecondServiceShowsItsNameAndItsOwnRows() {
        screens = new VodScreens();
        View view = screens.home();
        View services = view.findViewById(R.id.service_stripe);
        View details = view.findViewById(R.id.details);
        key(services, KeyEvent.KEYCODE_DPAD_RIGHT);
        List<String> shown = awaitText(details, "Partner Films");
        assertTrue(shown.toString(), shown.contains("Partner Films"));
        // the rows below are the partner's: their first film is one of its own
        List<String> partnerFilms = List.of("Winter Garden", "Lost Keys", "High Tide");
        View content = view.findViewById(R.id.content_stripe);
        for (int t = 0; t < 150 && partnerFilms.stream().noneMatch(texts(details)::contains); t++) {
            if (!content.hasFocus()) content.requestFocus();
            run(200);
        }
        System.out.println("ROWS " + texts(details));
        androidx.fragment.app.Fragment home = screens.await(VodDetailsFragment.class);
        VodHomeViewModel vm = new androidx.lifecycle.ViewModelProvider(home).get(VodHomeViewModel.class);
        vm.getServiceStream().take(1).subscribe(st -> System.out.println("STATE " + st + " " + (st instanceof VodHomeViewModel.ViewState.Content ? ((VodHomeViewModel.ViewState.Content) st).getAdapter().getItemCount() : -1)));
        app.vod7.VodManager.getCategories(com.selnolix.model.vod.service.CmsVodServiceTag.Companion.fromValue("ivi"), false).subscribe(l -> {
            for (Object c : (java.util.List) l) System.out.println("IVICAT " + ((com.selnolix.model.vod.Category) c).getId() + " " + ((com.selnolix.model.vod.Category) c).getName());
        }, e -> System.out.println("IVIERR " + e));
        run(5000);
        assertTrue(texts(details).toString(), partnerFilms.stream().anyMatch(texts(details)::contains));
    }
}
