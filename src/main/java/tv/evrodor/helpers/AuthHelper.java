package tv.evrodor.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

import io.realm.Realm;
import tv.torrovo.mobile.R;
import tv.evrodor.TorrovoApp;
import tv.evrodor.activity.TrialActivity;
import tv.evrodor.entities.torrovo.account.Account;
import tv.evrodor.kartinatv.main.activity.MainActivity;
import tv.evrodor.network.ApiRequest;
import tv.evrodor.tv.activity.MainTVActivity;
import tv.evrodor.utils.Analytics;

/**
 * Signs in to the middleware. The phone screen (AccountActivity) has a page to choose between an
 * own account and a trial, and a login form; the TV screens call signIn and requestTrial directly.
 * A signed-in account is stored (Realm) with its settings, and its login and password are kept in
 * the app's preferences for the next start.
 */
public final class AuthHelper {
    /** The request code under which a trial account's credentials come back to the activity. */
    public static final int TRIAL_REQUEST = 102;

    private final Activity activity;
    private final ViewPager pager;

    public AuthHelper(Activity activity, ViewPager pager) {
        this.activity = activity;
        this.pager = pager;
    }

    /** Page 1: the own-account choice opens the form, the trial choice asks for a trial account. */
    public void showChooseAccount() {
        activity.findViewById(R.id.have_account).setOnClickListener(v -> pager.setCurrentItem(2));
        activity.findViewById(R.id.trial_button).setOnClickListener(v -> requestTrial(activity));
    }

    /** Page 2: the form starts with the saved login. */
    public void showAccountForm() {
        ((EditText) activity.findViewById(R.id.login_input)).setText(TorrovoApp.getPrefs().getString("login", ""));
        activity.findViewById(R.id.sign_in_button).setOnClickListener(v -> startAuth(false, true, formValues()));
    }

    private Map<String, String> formValues() {
        Map<String, String> info = new HashMap<>();
        info.put("login", ((EditText) activity.findViewById(R.id.login_input)).getText().toString());
        info.put("pass", ((EditText) activity.findViewById(R.id.password_input)).getText().toString());
        return info;
    }

    /**
     * Signs in with info's "login" and "pass"; fill first puts them into the form, submit false
     * only fills it.
     */
    public void startAuth(boolean fill, boolean submit, Map<String, String> info) {
        if (fill) {
            ((EditText) activity.findViewById(R.id.login_input)).setText(info.get("login"));
            ((EditText) activity.findViewById(R.id.password_input)).setText(info.get("pass"));
        }
        if (submit) signIn(activity, info.get("login"), info.get("pass"));
    }

    /**
     * Sends the credentials; on success stores the account, remembers the credentials and opens
     * the main screen (the TV one when the TV UI is on) in place of the activity.
     */
    public static void signIn(Activity activity, String login, String pass) {
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(pass)) {
            TorrovoApp.showToast(R.string.login_empty);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("pass", pass);
        ApiRequest<Account> request = new ApiRequest<>(TorrovoApp.getMwDefault() + "/login", Account.class, params,
                (Account account, ApiRequest<Account> r) -> {
                    if (activity.isFinishing() || Analytics.checkError(activity, account.getError(), r)) return;
                    store(account);
                    SharedPreferences prefs = TorrovoApp.getPrefs();
                    prefs.edit().putString("login", login).putString("pass", pass)
                            .remove(activity.getString(R.string.logout_key))
                            .remove(activity.getString(R.string.entrance_key))
                            .apply();
                    activity.startActivity(new Intent(activity,
                            TorrovoApp.isTvUi() ? MainTVActivity.class : MainActivity.class));
                    activity.finish();
                }, error -> Analytics.handleError(activity, error));
        TorrovoApp.getInstance().addRequest(request);
    }

    /**
     * Asks for a trial account (TrialActivity). Its credentials come back to the activity's
     * onActivityResult as TRIAL_REQUEST with RESULT_OK and the map extra "info" (login, pass).
     */
    public static void requestTrial(Activity activity) {
        activity.startActivityForResult(new Intent(activity, TrialActivity.class), TRIAL_REQUEST);
    }

    private static void store(Account account) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            r.delete(Account.class);
            r.copyToRealm(account);
        });
        realm.close();
        TorrovoApp.setAccount(account);
    }

    /** Leaving the sign-in screen drops the requests still under way. */
    public static void exit() {
        TorrovoApp.getInstance().cancelAllRequests();
    }

    /** Forgets the stored account before the sign-in form is shown again. */
    public static void reset() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(Account.class));
        realm.close();
        TorrovoApp.setAccount(null);
    }
}
