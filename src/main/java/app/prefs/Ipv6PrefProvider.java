/*
 * Builds the "ipv6" boolean preference over the "settings" file, defaulting to true and wrapped in
 * InMemoryPreference. AppSettings runs this lazily on the first getIpv6Pref call.
 */
package app.prefs;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.SharedPreferences;

final class Ipv6PrefProvider extends Lambda implements Function0 {
    public static final Ipv6PrefProvider INSTANCE = new Ipv6PrefProvider();

    Ipv6PrefProvider() {
        super(0);
    }

    @Override
    public final InMemoryPreference invoke() {
        final SharedPreferences prefs = AppSettings.instance.getSettingsPrefs();
        Intrinsics.checkNotNull(prefs);
        return new InMemoryPreference(new PreferenceObservable.BooleanPref(prefs, "ipv6", true, "settings"));
    }
}
