package app.vod.browse;

import static app.vod.browse.VodScreens.count;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/** VOD as the program opens it (F5): the services stripe and the focused service's category rows. */
@RunWith(RobolectricTestRunner.class)
public class VodHomeTest {

    @Test
    public void vodShowsTheServicesAndTheFocusedServicesCategories() {
        View view = new VodScreens().home();
        // the stand-in serves four services; the first one's title shows in the details
        assertEquals(4, count(view.findViewById(R.id.service_stripe), R.id.content_view));
        List<String> texts = texts(view);
        assertTrue(texts.toString(), texts.contains("Cinema Hall"));
        assertTrue(texts.toString(), texts.containsAll(List.of("Films", "Series")));
    }
}
