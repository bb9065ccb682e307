package app.epg;

import static app.epg.TvTabTest.find;
import static app.epg.TvTabTest.texts;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.epg2.EpgFragment;
import app.epg8.EpgChannelFragment;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.torrovo.mobile.R;

/** Restricted channels in the channel list, as the stand-in server marks them (Late Cinema). */
@RunWith(RobolectricTestRunner.class)
public class ParentalFilterTest {
    private MainActivity activity;

    @Before
    public void logIn() {
        activity = TvTabTest.logIn();
    }

    @After
    public void end() {
        if (activity != null) activity.finish();
    }

    @Test
    public void explore() {
        TvTabTest.openTab(activity);
        EpgChannelFragment host = (EpgChannelFragment) find(activity.getSupportFragmentManager().getFragments(), EpgChannelFragment.class);
        EpgFragment list = (EpgFragment) host.getChildFragmentManager().findFragmentById(R.id.content_container);
        View view = list.requireView();
        View stripe = view.findViewById(R.id.epg);
        stripe.requestFocus();
        for (int i = 0; i < 4; i++) { TvTabTest.press(stripe, android.view.KeyEvent.KEYCODE_DPAD_DOWN); TvTabTest.run(500); }
        List<String> all = texts(stripe);
        System.out.println("EXPLORE " + all);
        assertTrue(all.toString(), false);
    }
}
