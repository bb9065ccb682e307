/*
 * Lazily opens the application's private SharedPreferences file named "init_data", where
 * InitializationManager's storage preference keeps its login data.
 */
package app.initialization;

import android.content.Context;
import android.content.SharedPreferences;

import app.ext.ContextKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class PrefsProvider extends Lambda implements Function0 {
    public static final PrefsProvider INSTANCE = new PrefsProvider();

    PrefsProvider() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        return ContextKt.getApp().getSharedPreferences("init_data", Context.MODE_PRIVATE);
    }
}
