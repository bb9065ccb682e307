package tv.evrodor.kartinatv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.StandInServer;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The middle generation's tests' start: the account signed in at the stand-in middleware and
 * stored as the program stores it, and a graph hosted in a plain activity (the activity that hosted
 * the graphs is not in the program), or one of the video board's providers opened through it.
 */
public final class GraphHosts {
    private GraphHosts() {
    }

    /** Restarts the stand-in, signs the account in and stores it with its session; the stand-in's address. */
    public static String logIn() throws Exception {
        String base = StandInServer.restart();
        storeAccount(signIn(base));
        return base;
    }

    /** The session the stand-in at that address gives the account. */
    public static String signIn(String base) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(base + "/api/json/v3/login")
                .post(new FormBody.Builder().add("login", "100100").add("pass", "4217").build()).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("authentication").get("MW_SSID").getAsString();
        }
    }

    public static void storeAccount(String sid) {
        AppWorkerFactory.database(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO account VALUES (100100, 1893456000, '[]', '4217', 'Basic', 1, ?,"
                        + " 0, 0, '', 0, 0)", new Object[]{sid});
    }

    /** The graph hosted in the activity, its start screen shown. */
    public static NavHostFragment host(FragmentActivity activity, int graph) {
        activity.setTheme(R.style.AppTheme);
        NavHostFragment host = NavHostFragment.create(graph);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The vod graph hosted in the activity, with the board's button for a provider clicked. */
    public static NavHostFragment openFromBoard(FragmentActivity activity, int button) {
        NavHostFragment host = host(activity, R.xml.vod);
        ViewTrees.current(host).requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }
}
