package tv.evrodor.kartinatv.home.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.texts;
import static tv.evrodor.kartinatv.ViewTrees.find;
import static tv.evrodor.kartinatv.ViewTrees.awaitAdvancing;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The home screen opened through the home graph: the dashboard's rows from the stand-in
 * middleware with their items, and an item marked by a long press shows on top. On a phone, a
 * first start opens the boarding help. The activity that hosted the graphs is not in the program,
 * so a plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGraphTest {
    @Test
    public void homeShowsTheDashboardRowsAndMarksAnItem() throws Exception {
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
        NavHostFragment host = NavHostFragment.create(R.xml.home);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(screen instanceof HomeFragment);

        ViewGroup blocks = screen.requireView().findViewById(R.id.home_blocks);
        awaitAdvancing(() -> texts(blocks).contains("New films") && texts(blocks).contains("Series to watch"));
        assertTrue(texts(blocks).toString(), texts(blocks).contains("The Long Road"));

        Button item = (Button) find(blocks, "The Long Road");
        item.performLongClick();
        ViewGroup promos = screen.requireView().findViewById(R.id.home_promos);
        awaitAdvancing(() -> texts(promos).contains("The Long Road"));
        assertEquals("Marked", texts(promos).get(0));

        // On a phone the boarding help opens on the first start.
        awaitAdvancing(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("help_type_boarding", shadowOf(activity).getNextStartedActivity().getStringExtra("help_type"));
    }
}
