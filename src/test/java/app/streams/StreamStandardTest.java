package app.streams;

import static app.epg.TvTabTest.await;
import static app.epg.TvTabTest.press;
import static app.epg.TvTabTest.run;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;
import app.content.SubscriptionService;
import app.epg.TvTabTest;
import app.settings.items.SettingsGroup;
import com.selnolix.model.subscriptions.TorrovoSettings;
import com.selnolix.views.stripe.StripeView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/**
 * The stream standard setting, the screen the settings list opens for its "stream_standard" entry:
 * it lists the account's standards from the stand-in server and choosing one changes it there.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamStandardTest {
    @Test
    public void choosingAStandardChangesItOnTheServer() {
        MainActivity activity = TvTabTest.logIn();
        Fragment screen = (Fragment) SettingsGroup.StreamStandard.INSTANCE.getSetting().create(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        run(2000);
        StripeView stripe = screen.requireView().findViewById(R.id.stripe);
        await(() -> texts(stripe).containsAll(List.of("HLS", "Progressive")));
        assertTrue(texts(stripe).toString(), texts(stripe).containsAll(List.of("HLS", "Progressive")));
        assertEquals("hls", standard());

        stripe.requestFocus();
        stripe.selectItem(1, false, true, StripeView.Action.Unknown);
        press(stripe, KeyEvent.KEYCODE_DPAD_CENTER);
        run(2000);
        // The change reaches the server in the background: asked once a (program) second.
        for (int i = 0; i < 60 && !"progressive".equals(standard()); i++) run(1000);
        assertEquals("progressive", standard());
    }

    private static String standard() {
        TorrovoSettings settings = (TorrovoSettings) SubscriptionService.instance.getSettings(true).blockingGet();
        return settings.getStreamStandard().getValue();
    }
}
