/*
 * Supplies the private SharedPreferences file named "epg", opened from the context that
 * ContextKt.getApp() returns. EpgPreferences wraps this zero-argument function in a Lazy, so the
 * file is opened on first use.
 */
package app.epg.settings;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.SharedPreferences;

import app.ext.ContextKt;

final class DefaultPrefsProvider extends Lambda implements Function0 {
    public static final DefaultPrefsProvider INSTANCE = new DefaultPrefsProvider();

    DefaultPrefsProvider() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        String STORAGE_NAME = "epg";
        return ContextKt.getApp().getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }
}
