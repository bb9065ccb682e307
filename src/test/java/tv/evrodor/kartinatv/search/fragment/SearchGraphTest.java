package tv.evrodor.kartinatv.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.await;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The search screen opened through the search graph: a query is searched per content type at the
 * stand-in middleware with the stored account's session, and what every type found is listed.
 * The activity that hosted the graphs is not in the program, so a plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGraphTest {
    private String base;

    @Before
    public void start() {
        base = StandInServer.restart();
        AppWorkerFactory.database(RuntimeEnvironment.getApplication()).cacheDao().deleteAccount();
    }

    @Test
    public void searchListsWhatEachContentTypeFound() throws Exception {
        storeAccount(signIn());
        Fragment screen = openSearch();
        assertTrue(screen instanceof SearchFragment);

        List<String> found = search(screen, "night");
        assertTrue(found.toString(), found.contains("Comedy Night · Cinema One"));
        assertTrue(found.toString(), found.contains("Night Signal"));

        assertEquals(new ArrayList<>(), search(screen, "nothing like this"));
        assertEquals("Nothing found", status(screen));
    }

    @Test
    public void aRefusedSearchShowsNothingFound() throws Exception {
        storeAccount("expired-session");
        Fragment screen = openSearch();
        assertEquals(new ArrayList<>(), search(screen, "night"));
        assertEquals("Nothing found", status(screen));
    }

    private List<String> search(Fragment screen, String text) {
        EditText query = screen.requireView().findViewById(R.id.search_query);
        query.setText(text);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> !status(screen).equals("Searching…"));
        LinearLayout results = screen.requireView().findViewById(R.id.search_results);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < results.getChildCount(); i++) lines.add(((TextView) results.getChildAt(i)).getText().toString());
        return lines;
    }

    private static String status(Fragment screen) {
        return ((TextView) screen.requireView().findViewById(R.id.search_status)).getText().toString();
    }

    private String signIn() throws Exception {
        Request request = new Request.Builder().url(base + "/api/json/v3/login")
                .post(new FormBody.Builder().add("login", "100100").add("pass", "4217").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("authentication").get("MW_SSID").getAsString();
        }
    }

    private static void storeAccount(String sid) {
        AppWorkerFactory.database(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO account VALUES (100100, 1893456000, '[]', '4217', 'Basic', 1, ?,"
                        + " 0, 0, '', 0, 0)", new Object[]{sid});
    }

    private static Fragment openSearch() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        NavHostFragment host = NavHostFragment.create(R.xml.search);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
