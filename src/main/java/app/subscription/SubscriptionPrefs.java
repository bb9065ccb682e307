/*
 * Gives app-wide access to a private SharedPreferences file named "subscription" and to a boolean
 * preference, default true, for showing the expiration dialog.
 */
package app.subscription;

import android.content.SharedPreferences;

import android.content.Context;

import app.ext.ContextKt;
import app.prefs.PreferenceObservable;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SubscriptionPrefs {
    /**
     * Opened from the application context on first use.
     */
    private static final Lazy prefsLazy = (Lazy) LazyKt.lazy(
            () -> ContextKt.getAppContext().getSharedPreferences("subscription", Context.MODE_PRIVATE));
    public static final SubscriptionPrefs instance = new SubscriptionPrefs();
    /**
     * Needs instance to be set already, so it must stay declared after instance. Building it calls
     * getPrefs, which opens the file during class initialization.
     */
    private static final PreferenceObservable.BooleanPref expirationPref = new PreferenceObservable.BooleanPref(
            instance.getPrefs(), "show_expiration_dialog", true, null, 8, null);


    private final SharedPreferences getPrefs() {
        return (SharedPreferences)prefsLazy.getValue();
    }

    public final PreferenceObservable.BooleanPref getExpirationPref() {
        return expirationPref;
    }

    private SubscriptionPrefs() {
    }
}
