/*
 * Robolectric test: after VOD opens on the first service, one RIGHT on the services stripe must
 * bring the next service's details ("Partner Films"), and once the content rows hold focus the
 * details must show one of that service's titles and neither of the other two titles named at the
 * end.
 */
package app.vod.browse;

import static app.vod.browse.VodScreens.texts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import com.selnolix.views.stripe.StripeView;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.torrovo.mobile.R;

/** RIGHT on the VOD home's services moves to the next service; its own films then show below. */
@RunWith(RobolectricTestRunner.class)
public class VodServiceSwitchTest {
    private VodScreens screens;

    @After
    public void close() {
        // screens stays null if the VodScreens constructor threw, so there is nothing to close
        // then.
        if (screens != null) screens.close();
    }

    @Test
    public void theNextServicesFilmsShowWhenTheContentIsFocused() {
        screens = new VodScreens();
        View view = screens.home();
        StripeView services = view.findViewById(R.id.service_stripe);
        View details = view.findViewById(R.id.details);
        // key() sends DOWN and UP, then runs the loop for 300 ms.
        VodScreens.key(services, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(VodScreens.awaitText(details, "Partner Films").toString(), texts(details).contains("Partner Films"));
        // the partner's rows (its own films and series) replace the operator's
        StripeView content = view.findViewById(R.id.content_stripe);
        List<String> partner = List.of("Winter Garden", "Lost Keys", "High Tide", "Island Explorers");
        // Up to 750 rounds of run(200), the same wait VodScreens uses; focus is asked for again
        // each round, since the item titles are awaited only while the rows hold it.
        for (int t = 0; t < 750 && texts(details).stream().noneMatch(partner::contains); t++) {
            if (!content.hasFocus()) content.requestFocus();
            VodScreens.run(200);
        }
        List<String> shown = texts(details);
        assertTrue(shown.toString(), shown.stream().anyMatch(partner::contains));
        // Checked after the anyMatch above, so an empty text list cannot pass.
        assertFalse(shown.toString(), shown.contains("Northern Station") || shown.contains("The Long Road"));
    }
}
