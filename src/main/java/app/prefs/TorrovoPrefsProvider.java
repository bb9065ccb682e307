/*
 * Opens the private "TorrovoTV" SharedPreferences file from the context that ContextKt.getApp()
 * returns. AppSettings wraps it in a Lazy, so the file is opened on first use.
 */
package app.prefs;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import android.content.SharedPreferences;

import android.content.Context;

import app.ext.ContextKt;

final class TorrovoPrefsProvider extends Lambda implements Function0 {
    public static final TorrovoPrefsProvider INSTANCE = new TorrovoPrefsProvider();

    TorrovoPrefsProvider() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        return ContextKt.getApp().getSharedPreferences("TorrovoTV", Context.MODE_PRIVATE);
    }
}
