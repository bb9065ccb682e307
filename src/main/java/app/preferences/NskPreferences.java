package app.preferences;

import android.content.Context;

import tv.evrodor.TorrovoApp;

/**
 * The app's own saved settings that screens read directly.
 */
public final class NskPreferences {
    /** The parental code kept on the device, under the key its other readers and its writer use. */
    private static final String KEY_PIN_CODE = "protectedPass";

    private NskPreferences() {
    }

    /**
     * The parental PIN the user saved on this device, or null when none was saved: the program's
     * stored code (TorrovoApp's preferences, where the parental code dialog writes it and the
     * older players read it for protected channels).
     */
    public static String getPinCode(Context context) {
        return TorrovoApp.getPrefs().getString(KEY_PIN_CODE, null);
    }
}
