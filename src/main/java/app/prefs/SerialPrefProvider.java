/*
 * Builds the "serial" string preference over the "settings" file, with a newly generated random
 * UUID as its default. AppSettings keeps the result in a static Lazy, so that default is generated
 * only once per class load.
 */
package app.prefs;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.SharedPreferences;

final class SerialPrefProvider extends Lambda implements Function0 {
    public static final SerialPrefProvider INSTANCE = new SerialPrefProvider();

    SerialPrefProvider() {
        super(0);
    }

    @Override
    public final InMemoryPreference invoke() {
        SharedPreferences prefs = AppSettings.instance.getSettingsPrefs();
        String serial = AppSettings.createSerial(AppSettings.instance);
        Intrinsics.checkNotNull(prefs);
        return new InMemoryPreference(new PreferenceObservable.StringPref(prefs, "serial", serial, "settings"));
    }
}
