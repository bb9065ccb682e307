package tv.evrodor.helpers;

import tv.evrodor.TorrovoApp;

/**
 * Reads and writes single values of the app's shared preferences (TorrovoApp.getPrefs).
 */
public final class PrefHelper {
    private PrefHelper() {
    }

    /** The preference named by a string resource; unset reads as false. */
    public static boolean getBoolean(int keyResId) {
        return TorrovoApp.getPrefs().getBoolean(TorrovoApp.getAppResources().getString(keyResId), false);
    }

    public static void putBoolean(String key, boolean value) {
        TorrovoApp.getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void set(String key, boolean value) {
        putBoolean(key, value);
    }
}
