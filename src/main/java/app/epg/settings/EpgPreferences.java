/*
 * Holds the EPG default-channel setting as one process-wide object. The "epg" file opens lazily
 * through DefaultPrefsProvider, and the "default_channel" string preference, defaulting to empty,
 * sits behind an InMemoryPreference cache.
 */
package app.epg.settings;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.prefs.InMemoryPreference;
import app.prefs.PreferenceObservable;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

public final class EpgPreferences {

    public static final EpgPreferences instance = new EpgPreferences();

    private static final Lazy prefs = LazyKt.lazy(DefaultPrefsProvider.INSTANCE);

    private static final InMemoryPreference defaultChannel;

    static {
        // Static initializers run in textual order, so this block runs after the prefs Lazy is
        // assigned. If the block were placed above that field, it would read a null Lazy.
        SharedPreferences prefs = instance.getPrefs();
        Intrinsics.checkNotNullExpressionValue(prefs, "<get-prefs>(...)");
        defaultChannel = new InMemoryPreference(new PreferenceObservable.NullableStringPref(prefs, "default_channel", "", null, 8, null));
    }

    public final InMemoryPreference getDefaultChannel() {
        return defaultChannel;
    }

    private EpgPreferences() {
    }

    private SharedPreferences getPrefs() {
        return (SharedPreferences) prefs.getValue();
    }
}
