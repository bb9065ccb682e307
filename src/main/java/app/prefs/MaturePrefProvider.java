/*
 * Builds the "mature" boolean preference over the TorrovoTV file from AppSettings.getPrefs,
 * defaulting to true and wrapped in InMemoryPreference. AppSettings runs this lazily on the first
 * getMaturePref call.
 */
package app.prefs;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.SharedPreferences;

final class MaturePrefProvider extends Lambda implements Function0 {
    public static final MaturePrefProvider INSTANCE = new MaturePrefProvider();

    MaturePrefProvider() {
        super(0);
    }

    @Override
    public final InMemoryPreference invoke() {
        SharedPreferences prefs = AppSettings.instance.getPrefs();
        Intrinsics.checkNotNull(prefs);
        return new InMemoryPreference(new PreferenceObservable.BooleanPref(prefs, "mature", true, "TorrovoTV"));
    }
}
