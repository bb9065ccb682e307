package app.vod.browse;

import static app.vod.browse.VodScreens.awaitText;
import static app.vod.browse.VodScreens.key;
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

/** Moving down the VOD home's services: the focused service's name and its own category rows show. */
@RunWith(RobolectricTestRunner.class)
public class VodServiceSwitchTest {

    private VodScreens screens;

    @After
    public void close() {
        if (screens != null) screens.close();
    }

    @Test
    public void focusingTheSecondServiceShowsItsOwnRows() {
        screens = new VodScreens();
        View view = screens.home();
        View services = view.findViewById(R.id.service_stripe);
        System.out.println("BEFORE " + texts(view));
        System.out.println("FOCUS " + view.findFocus());
        key(services.findFocus() != null ? services.findFocus() : services, KeyEvent.KEYCODE_DPAD_DOWN);
        VodScreens.run(3000);
        System.out.println("AFTER " + texts(view) + " " + view.findFocus());
        key(services.findFocus() != null ? services.findFocus() : services, KeyEvent.KEYCODE_DPAD_RIGHT);
        VodScreens.run(3000);
        System.out.println("AFTERR " + texts(view) + " " + view.findFocus());
        List<String> texts = awaitText(view.findViewById(R.id.content_stripe), "Drama");
        System.out.println("AFTER2 " + texts(view));
        assertTrue(texts(view).toString(), texts(view).contains("Partner Films"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Drama", "Comedy")));
    }
}
