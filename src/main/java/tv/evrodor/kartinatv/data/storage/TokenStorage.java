package tv.evrodor.kartinatv.data.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.ext.ContextKt;
import kotlin.coroutines.CoroutineContext;

/**
 * The middle generation's small stored state: whether the user has been through the boarding
 * help screen (shown once on phones), and the interface chosen in the settings.
 */
public final class TokenStorage {
    private static final String PREFERENCES = "kartinatv_storage";
    private static final String BOARDING_COMPLETED = "boarding_completed";
    private static final String TV_UI = "tv_ui";

    private TokenStorage() {
    }

    private static SharedPreferences preferences() {
        return ContextKt.getApp().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** True until the boarding screen has been closed once. */
    public static boolean isBoardingRequired(CoroutineContext context) {
        return !preferences().getBoolean(BOARDING_COMPLETED, false);
    }

    public static void setBoardingCompleted() {
        preferences().edit().putBoolean(BOARDING_COMPLETED, true).apply();
    }

    /** Whether the user chose the TV (remote-driven) interface in the settings. */
    public static boolean isTvUi() {
        return preferences().getBoolean(TV_UI, false);
    }

    public static void setTvUi(boolean tvUi) {
        preferences().edit().putBoolean(TV_UI, tvUi).apply();
    }
}
