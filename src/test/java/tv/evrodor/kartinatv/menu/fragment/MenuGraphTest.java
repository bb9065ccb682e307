package tv.evrodor.kartinatv.menu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.GraphHosts.host;
import static tv.evrodor.kartinatv.GraphHosts.signIn;
import static tv.evrodor.kartinatv.GraphHosts.storeAccount;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The menu graph's screens that are built (menu, help, support call, account, my list, settings) opened through the graph.
 * The activity that hosted the graphs is not in the program, so a plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuGraphTest {
    private static NavHostFragment openMenu() {
        return host(Robolectric.buildActivity(FragmentActivity.class).setup().get(), R.xml.menu);
    }

    @Test
    public void menuOpensHelpAndSupportThroughTheMenuGraph() {
        NavHostFragment host = openMenu();
        NavController nav = host.getNavController();
        assertEquals(R.id.menu_fragment, nav.getCurrentDestination().getId());
        assertTrue(current(host) instanceof MenuFragment);

        current(host).requireView().findViewById(R.id.menu_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof HelpFragment);
        assertTrue(current(host).requireView().findViewById(R.id.b).isShown());

        assertTrue(nav.popBackStack());
        shadowOf(Looper.getMainLooper()).idle();
        current(host).requireView().findViewById(R.id.menu_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof CallFragment);
        assertTrue(current(host).requireView().findViewById(R.id.call_title).isShown());
    }

    @Test
    public void accountScreenShowsTheStoredAccountAndSignsOut() {
        AppWorkerFactory.database(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO account VALUES (100100, 1893456000, '[]', '4217', 'Premium', 1, 'sid',"
                        + " 0, 0, '', 0, 0)");
        NavHostFragment host = openMenu();
        current(host).requireView().findViewById(R.id.menu_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof AccountInfoFragment);
        TextView login = current(host).requireView().findViewById(R.id.b);
        await(() -> login.getText().length() > 0);
        assertEquals("100100", login.getText().toString());
        assertEquals("Premium", ((TextView) current(host).requireView().findViewById(R.id.g)).getText().toString());
        current(host).requireView().findViewById(R.id.c).performClick();
        assertEquals("tv.evrodor.activity.AccountActivity", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        current(host).requireView().findViewById(R.id.d).performClick();
        await(() -> current(host) instanceof MenuFragment);
        assertEquals(null, AppWorkerFactory.database(RuntimeEnvironment.getApplication()).cacheDao().getAccount());
    }

    @Test
    public void myListSaysSoWhenEmptyAndShowsTheFavouritesOnceMarked() throws Exception {
        String base = StandInServer.restart();
        String sid = signIn(base);
        storeAccount(sid);
        NavHostFragment host = openMenu();
        current(host).requireView().findViewById(R.id.menu_my_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof MyListFragment);
        // Without favourites it says so once every type has answered.
        View empty = current(host).requireView().findViewById(R.id.my_list_empty);
        await(empty::isShown);
        assertEquals(0, ((LinearLayout) current(host).requireView().findViewById(R.id.my_list_items)).getChildCount());

        // A channel and a film marked on the middleware: opened again, the list shows them.
        OkHttpClient client = new OkHttpClient();
        for (String mark : new String[]{"v3/channel/101/favorite", "v3/favorites/filmua/f101"}) {
            client.newCall(new Request.Builder().url(base + "/api/json/" + mark + "?MW_SSID=" + sid)
                    .post(new FormBody.Builder().build()).build()).execute().close();
        }
        assertTrue(host.getNavController().popBackStack());
        shadowOf(Looper.getMainLooper()).idle();
        current(host).requireView().findViewById(R.id.menu_my_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout items = current(host).requireView().findViewById(R.id.my_list_items);
        await(() -> items.getChildCount() == 2);
        assertEquals("First News", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("The Long Road", ((TextView) items.getChildAt(1)).getText().toString());
    }

    @Test
    public void settingsShowTheAccountsStreamSettingsAndSaveAChoice() throws Exception {
        storeAccount(signIn(StandInServer.restart()));
        NavHostFragment host = openMenu();
        current(host).requireView().findViewById(R.id.menu_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof SettingsFragment);
        TextView bitrate = current(host).requireView().findViewById(R.id.bitrate);
        await(() -> bitrate.getText().toString().equals("Bitrate\nStandard"));
        assertEquals("Stream server\nMain", ((TextView) current(host).requireView().findViewById(R.id.server)).getText().toString());

        bitrate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        await(() -> bitrate.getText().toString().equals("Bitrate\nHigh"));

        // Help's player-settings button opens the same settings, with the choice kept.
        assertTrue(host.getNavController().popBackStack());
        shadowOf(Looper.getMainLooper()).idle();
        current(host).requireView().findViewById(R.id.menu_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        current(host).requireView().findViewById(R.id.b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof SettingsFragment);
        TextView again = current(host).requireView().findViewById(R.id.bitrate);
        await(() -> again.getText().toString().equals("Bitrate\nHigh"));
    }
}
