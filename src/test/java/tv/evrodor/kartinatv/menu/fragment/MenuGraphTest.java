/*
 * Opens the menu navigation graph in a plain FragmentActivity through openMenu and walks its
 * screens by clicking views and popping the back stack, checking the fragment that current returns
 * after each step. Account data reaches the screens in two ways: as a row written straight into
 * the account table of AppWorkerFactory's database, or through signIn and storeAccount against the
 * server that StandInServer.restart starts. Screens load their data asynchronously, so each click
 * is followed by idling the main looper, and await polls until the expected text appears. Choices
 * made on one visit are read again after popping and reopening the screen, so they must outlive
 * the first screen's view.
 */
package tv.evrodor.kartinatv.menu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.evrodor.kartinatv.ViewTrees.current;
import static tv.evrodor.kartinatv.ViewTrees.await;
import static tv.evrodor.kartinatv.ViewTrees.dialog;
import static tv.evrodor.kartinatv.GraphHosts.host;
import static tv.evrodor.kartinatv.GraphHosts.signIn;
import static tv.evrodor.kartinatv.GraphHosts.storeAccount;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import tv.evrodor.kartinatv.account.viewmodel.AccountViewModel;
import tv.evrodor.kartinatv.tv.workers.AppWorkerFactory;
import tv.torrovo.mobile.R;

/**
 * The menu graph's screens that are built (menu, help, support call, account, my list, settings, the parental
 * settings and code sheet) opened through the graph.
 * The activity that hosted the graphs is not in the program, so a plain activity hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuGraphTest {
    /**
     * Each call builds a new activity, so every test starts with its own graph host and back
     * stack.
     */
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
        // Idling lets the fragment transaction behind the navigation run before current is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof HelpFragment);
        assertTrue(current(host).requireView().findViewById(R.id.b).isShown());

        // popBackStack returns true only when a destination was popped, so this also checks that
        // help sat above the menu on the stack.
        assertTrue(nav.popBackStack());
        shadowOf(Looper.getMainLooper()).idle();
        current(host).requireView().findViewById(R.id.menu_call).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof CallFragment);
        assertTrue(current(host).requireView().findViewById(R.id.call_title).isShown());
    }

    @Test
    public void accountScreenShowsTheStoredAccountAndSignsOut() {
        // The row is written with raw SQL, so its values must follow the account table's column
        // order; INSERT OR REPLACE overwrites an account row left by an earlier test.
        AppWorkerFactory.database(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase()
                .execSQL("INSERT OR REPLACE INTO account VALUES (100100, 1893456000, '[]', '4217', 'Premium', 1, 'sid',"
                        + " 0, 0, '', 0, 0)");
        NavHostFragment host = openMenu();
        current(host).requireView().findViewById(R.id.menu_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof AccountInfoFragment);
        TextView login = current(host).requireView().findViewById(R.id.b);
        // The fields fill in asynchronously, so await waits for the login text before the exact
        // values are compared.
        await(() -> login.getText().length() > 0);
        assertEquals("100100", login.getText().toString());
        assertEquals("Premium", ((TextView) current(host).requireView().findViewById(R.id.g)).getText().toString());
        current(host).requireView().findViewById(R.id.c).performClick();
        // The started activity is read from the application's shadow and matched by its class
        // name.
        assertEquals("tv.evrodor.activity.AccountActivity", shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        // Signing out is expected to go back to the menu and delete the stored account, so
        // getAccount then returns null.
        current(host).requireView().findViewById(R.id.d).performClick();
        await(() -> current(host) instanceof MenuFragment);
        assertEquals(null, AppWorkerFactory.database(RuntimeEnvironment.getApplication()).cacheDao().getAccount());
    }

    @Test
    public void myListSaysSoWhenEmptyAndShowsTheFavouritesOnceMarked() throws Exception {
        // The empty case expects the session from this fresh start and sign-in to hold no
        // favourites yet.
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
        // Favourites are set directly by posting empty forms to the server's JSON API with the
        // session as MW_SSID; each response is closed so its connection is released.
        for (String mark : new String[]{"v3/channel/101/favorite", "v3/favorites/filmua/f101"}) {
            client.newCall(new Request.Builder().url(base + "/api/json/" + mark + "?MW_SSID=" + sid)
                    .post(new FormBody.Builder().build()).build()).execute().close();
        }
        // Popping and reopening makes a new MyListFragment load the list again after the marks
        // were posted.
        assertTrue(host.getNavController().popBackStack());
        shadowOf(Looper.getMainLooper()).idle();
        current(host).requireView().findViewById(R.id.menu_my_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout items = current(host).requireView().findViewById(R.id.my_list_items);
        await(() -> items.getChildCount() == 2);
        // Rows are compared by position: the channel's name at index 0, the film's title at index
        // 1.
        assertEquals("First News", ((TextView) items.getChildAt(0)).getText().toString());
        assertEquals("The Long Road", ((TextView) items.getChildAt(1)).getText().toString());
    }

    @Test
    public void settingsShowTheAccountsStreamSettingsAndSaveAChoice() throws Exception {
        // After a fresh restart and sign-in, the settings screen is expected to show Standard
        // bitrate and Main server.
        storeAccount(signIn(StandInServer.restart()));
        NavHostFragment host = openMenu();
        current(host).requireView().findViewById(R.id.menu_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof SettingsFragment);
        TextView bitrate = current(host).requireView().findViewById(R.id.bitrate);
        // Each setting's label and value share one TextView, split by a newline, so whole strings
        // are compared.
        await(() -> bitrate.getText().toString().equals("Bitrate\nStandard"));
        assertEquals("Stream server\nMain", ((TextView) current(host).requireView().findViewById(R.id.server)).getText().toString());

        bitrate.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 of the dialog's list is the third choice, which the label then shows as High.
        dialog.getListView().performItemClick(null, 2, 2);
        await(() -> bitrate.getText().toString().equals("Bitrate\nHigh"));

        // Help's player-settings button opens the same settings, with the choice kept.
        assertTrue(host.getNavController().popBackStack());
        shadowOf(Looper.getMainLooper()).idle();
        current(host).requireView().findViewById(R.id.menu_help).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching SettingsFragment again through help and still seeing High checks that the
        // choice was saved and not only held by the first settings view.
        current(host).requireView().findViewById(R.id.b).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(host) instanceof SettingsFragment);
        TextView again = current(host).requireView().findViewById(R.id.bitrate);
        await(() -> again.getText().toString().equals("Bitrate\nHigh"));
    }

    /** The settings opened, then the given action of theirs followed with the arguments. */
    private static NavHostFragment openFromSettings(int action, Bundle args) {
        // The settings screen is opened first so the given action is followed from the settings
        // destination; each step is idled so the returned host already shows the action's
        // destination.
        NavHostFragment host = openMenu();
        current(host).requireView().findViewById(R.id.menu_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        host.getNavController().navigate(action, args);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void theParentalCodeSheetRefusesAWrongCodeAndTakesTheAccountsCode() throws Exception {
        storeAccount(signIn(StandInServer.restart()));
        Bundle args = new Bundle();
        args.putBoolean("isParentCodeSet", true);
        NavHostFragment host = openFromSettings(R.id.action_password_check, args);
        // The sheet is a dialog fragment, so it is found through the dialog helper rather than
        // through current.
        View sheet = dialog(host, PasswordCheckFragment.class).requireView();
        EditText code = ((TextInputLayout) sheet.findViewById(R.id.d)).getEditText();
        TextView ok = sheet.findViewById(R.id.c);
        // With no code entered, the confirm view starts disabled.
        assertFalse(ok.isEnabled());

        code.setText("1111");
        ok.performClick();
        // The toast follows an asynchronous check, so await waits for any toast before its text is
        // tested.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("The parental code is wrong"));

        // The stand-in account's code passes: the settings under the sheet say so.
        code.setText("0000");
        ok.performClick();
        // Success is read only from the toast text, which must match exactly.
        await(() -> "PIN code changed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void parentalSettingsKeepTheModeAndChangeTheCodeAtTheMiddleware() throws Exception {
        String base = StandInServer.restart();
        String sid = signIn(base);
        storeAccount(sid);
        NavHostFragment host = openFromSettings(R.id.action_settings_protected, null);
        View screen = current(host).requireView();
        TextView mode = screen.findViewById(R.id.b);
        // The screen's current mode is awaited first, so the switch and the new mode are applied
        // on top of the loaded values.
        await(() -> mode.getText().toString().equals("Parental mode\nAsk for the code"));
        ((CompoundButton) screen.findViewById(R.id.f)).performClick();
        mode.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);

        // Opened again, the screen shows what was chosen.
        assertTrue(host.getNavController().popBackStack());
        shadowOf(Looper.getMainLooper()).idle();
        // Navigating again builds a new screen instance, so the changed label and the checked
        // switch have to come from stored state.
        host.getNavController().navigate(R.id.action_settings_protected);
        shadowOf(Looper.getMainLooper()).idle();
        View again = current(host).requireView();
        await(() -> ((TextView) again.findViewById(R.id.b)).getText().toString().equals("Parental mode\nHide protected channels"));
        assertTrue(((CompoundButton) again.findViewById(R.id.f)).isChecked());

        again.findViewById(R.id.d).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog change = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.old_code)).setText("0000");
        ((EditText) change.findViewById(R.id.new_code)).setText("1234");
        ((EditText) change.findViewById(R.id.confirm_code)).setText("1234");
        change.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The view model is fetched from the host activity's provider, and its parent code result
        // is awaited before the server is asked.
        AccountViewModel account = new ViewModelProvider(host.requireActivity()).get(AccountViewModel.class);
        await(() -> account.getParentCodeResult().getValue() != null);
        // The middleware now takes the new code for a protected channel and refuses the old one.
        for (String[] tried : new String[][]{{"1234", "false"}, {"0000", "true"}}) {
            // In each pair the second string says whether the answer should contain error: 1234
            // should pass and 0000 should be refused; try-with-resources closes each response.
            try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(base + "/api/json/v3/protected?protect="
                    + tried[0] + "&MW_SSID=" + sid).post(new FormBody.Builder().build()).build()).execute()) {
                // The code tried is the assertion message, so a failure names the code that
                // answered wrongly.
                assertEquals(tried[0], Boolean.parseBoolean(tried[1]), answer.body().string().contains("error"));
            }
        }
    }
}
