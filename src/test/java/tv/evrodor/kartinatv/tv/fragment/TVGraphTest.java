package tv.evrodor.kartinatv.tv.fragment;

import static org.junit.Assert.assertTrue;
import static tv.evrodor.kartinatv.ViewTrees.texts;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.host;
import static tv.evrodor.kartinatv.GraphHosts.logIn;
import static tv.evrodor.kartinatv.ViewTrees.current;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import tv.torrovo.mobile.R;

/**
 * The TV screen opened through the tv graph: the channel groups from the stand-in middleware, the
 * first group's channels, and a picked channel's programme guide with the programme that runs now
 * marked. The activity that hosted the graphs is not in the program, so a plain activity hosts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TVGraphTest {
    @Test
    public void tvShowsTheGroupsTheirChannelsAndAPickedChannelsGuide() throws Exception {
        logIn();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavHostFragment host = host(activity, R.xml.tv);
        Fragment screen = current(host);
        assertTrue(screen instanceof TVFragment);

        ViewGroup groups = screen.requireView().findViewById(R.id.tv_groups);
        ViewGroup channels = screen.requireView().findViewById(R.id.tv_channels);
        await(() -> texts(groups).equals(List.of("News", "Movies", "Kids")) && texts(channels).equals(List.of("First News", "City Radio")));

        channels.getChildAt(1).performClick();
        ViewGroup epg = screen.requireView().findViewById(R.id.tv_epg);
        await(() -> epg.getChildCount() > 0 && selected(epg) != null);
        assertTrue(selected(epg), selected(epg).endsWith("Morning Music") || selected(epg).endsWith("Talk Show"));

        groups.getChildAt(2).performClick();
        await(() -> texts(channels).equals(List.of("Cartoon Land")));
    }

    private static String selected(ViewGroup epg) {
        for (int i = 0; i < epg.getChildCount(); i++) {
            if (epg.getChildAt(i).isSelected()) return ((TextView) epg.getChildAt(i)).getText().toString();
        }
        return null;
    }
}
