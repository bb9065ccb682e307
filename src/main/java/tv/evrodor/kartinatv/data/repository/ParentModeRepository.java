package tv.evrodor.kartinatv.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import app.ext.ContextKt;
import kotlin.coroutines.CoroutineContext;

/**
 * The parental mode as the parental settings keep it on the device, beside TokenStorage's state:
 * whether it is on, and the chosen mode (its index in parent_modes and its parent_modes_entries value).
 */
public final class ParentModeRepository {
    private static final String PREFERENCES = "kartinatv_storage";
    private static final String ENABLED = "parent_mode_enabled";
    private static final String MODE_INDEX = "parent_mode_index";
    private static final String MODE = "parent_mode";

    private ParentModeRepository() {
    }

    private static SharedPreferences preferences() {
        return ContextKt.getApp().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isEnabled(CoroutineContext context) {
        return preferences().getBoolean(ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        preferences().edit().putBoolean(ENABLED, enabled).apply();
    }

    /** The chosen mode's index (the first mode until one is chosen). */
    public static int getModeIndex(CoroutineContext context) {
        return preferences().getInt(MODE_INDEX, 0);
    }

    public static void setModeIndex(int index) {
        preferences().edit().putInt(MODE_INDEX, index).apply();
    }

    public static void setMode(String mode) {
        preferences().edit().putString(MODE, mode).apply();
    }
}
