package app.initialization;

import android.content.SharedPreferences;

import app.ext.ContextKt;

import functions.Function0;

import runtime.Lambda;

final class PrefsProvider extends Lambda implements Function0 {
    public static final PrefsProvider INSTANCE = new PrefsProvider();

    PrefsProvider() {
        super(0);
    }

    @Override
    public final SharedPreferences invoke() {
        return ContextKt.getApp().getSharedPreferences("init_data", 0);
    }
}
