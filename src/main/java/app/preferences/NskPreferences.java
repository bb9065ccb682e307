package app.preferences;

import android.content.Context;

/**
 * The app's own saved settings that screens read directly.
 */
public final class NskPreferences {
    private static final String FILE = "nsk_preferences";
    private static final String KEY_PIN_CODE = "pin_code";

    private NskPreferences() {
    }

    /** The parental PIN the user saved on this device, or null when none was saved. */
    public static String getPinCode(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(KEY_PIN_CODE, null);
    }
}
