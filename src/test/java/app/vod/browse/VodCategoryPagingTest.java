package app.vod.browse;

import static app.vod.browse.VodScreens.key;
import static app.vod.browse.VodScreens.run;
import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import app.stripe3.StripeGroup;
import com.selnolix.views.stripe.StripeView;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/**
 * A category row of the VOD home loads its titles page by page (20 a page for a partner service):
 * moving right to the end of the garnevex partner's Archive row (21 titles) brings in the second
 * page's title after the first page's last.
 */
@RunWith(RobolectricTestRunner.class)
public class VodCategoryPagingTest {
    private VodScreens screens;

    @After
    public void close() {
        if (screens != null) screens.close();
    }

    @Test
    public void theRowLoadsItsSecondPageAtItsEnd() {
        screens = new VodScreens();
        View view = screens.partnerService();
        View details = view.findViewById(R.id.details);

        // the Archive row, focused at its first title: its first page of 20 is loaded
        for (int t = 0; t < 750 && VodScreens.rows(view).getOrDefault("Archive", List.of()).size() < 20; t++) run(200);
        assertEquals(VodScreens.rows(view).toString(), 20, VodScreens.rows(view).get("Archive").size());
        StripeView content = view.findViewById(R.id.content_stripe);
        int row = 0;
        while (!(content.getAdapter().getItem(row) instanceof StripeGroup) || !"Archive".equals(String.valueOf(((StripeGroup) content.getAdapter().getItem(row)).getTitle()))) row++;
        for (int t = 0; t < 750 && !texts(details).contains("Archive Reel 1"); t++) {
            if (!content.hasFocus()) content.requestFocus();
            content.selectItem(row, false, true, StripeView.Action.Unknown);
            run(200);
        }
        assertTrue(texts(details).toString(), texts(details).contains("Archive Reel 1"));

        // right along the row: each title once, in order, past the first page's 20
        List<String> seen = new ArrayList<>();
        seen.add("Archive Reel 1");
        for (int i = 0; i < 300 && !seen.contains("Archive Reel 21"); i++) {
            key(content, KeyEvent.KEYCODE_DPAD_RIGHT);
            run(200);
            List<String> shown = texts(details);
            if (!shown.isEmpty() && !shown.get(0).equals(seen.get(seen.size() - 1))) seen.add(shown.get(0));
        }
        assertEquals(seen.toString(), 21, seen.size());
        assertEquals(seen.toString(), "Archive Reel 21", seen.get(20));
        assertEquals(seen.toString(), "Archive Reel 20", seen.get(19));
        // the row then repeats its pages from the first title
        List<String> shownRow = VodScreens.rows(view).get("Archive");
        for (int i = 0; i < shownRow.size(); i++) assertEquals(shownRow.toString(), "Archive Reel " + (i % 21 + 1), shownRow.get(i));
    }
}
