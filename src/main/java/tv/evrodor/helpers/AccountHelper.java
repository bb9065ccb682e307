package tv.evrodor.helpers;

import android.content.pm.PackageManager;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.torrovo.account.Account;

/**
 * The signed-in account's session and the app version, as partner (ivi, Start) calls send them.
 */
public final class AccountHelper {
    private AccountHelper() {
    }

    public static boolean isLoggedIn() {
        return TorrovoApp.getAccount() != null;
    }

    /** The middleware session id; empty when nobody is signed in. */
    public static String getSession() {
        Account account = TorrovoApp.getAccount();
        return account != null && account.getSid() != null ? account.getSid() : "";
    }

    public static String getSessionId() {
        return getSession();
    }

    /** The app's version code, as a number in text. */
    public static String getAppVersion() {
        TorrovoApp app = TorrovoApp.getInstance();
        try {
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }
}
