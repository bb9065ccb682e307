package tv.evrodor.kartinatv.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.texts;
import static tv.evrodor.kartinatv.ViewTrees.await;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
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
        String base = StandInServer.restart();
        String sid;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(base + "/api/json/v3/login")
                .post(new FormBody.Builder().add("login", "100100").add("pass", "4217").build()).build()).execute()) {
            sid = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("authentication").get("MW_SSID").getAsString();
        }
        AppWorkerFactory.database(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO account VALUES (100100, 1893456000, '[]', '4217', 'Basic', 1, ?,"
                        + " 0, 0, '', 0, 0)", new Object[]{sid});

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        NavHostFragment host = NavHostFragment.create(R.xml.tv);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = host.getChildFragmentManager().getPrimaryNavigationFragment();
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
