/*
 * Entry points over Preference for callers that want typed results. Each method null-checks the
 * preference, then forwards to its read, write, commit or observe method. The generic methods cast
 * without checking, so a wrong type argument fails with ClassCastException only where the caller
 * uses the result.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

public final class PreferenceHelper {

    public static final PreferenceHelper instance = new PreferenceHelper();
    /**
     * A second name for the same object, so both instance and INSTANCE resolve to it.
     */
    public static final PreferenceHelper INSTANCE = instance;

    @SuppressWarnings("unchecked")
    public final <T> T getDefault(Preference preference) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        return (T) preference.getDefaultValue();
    }

    @SuppressWarnings("unchecked")
    public final <T> T getValue(Preference preference) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        return (T) preference.getValue();
    }

    @SuppressWarnings("unchecked")
    public final <T> T readValue(Preference preference, T value) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        return (T) preference.readValue(value);
    }

    public final void writeValue(Preference preference, Object value) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        preference.writeValue(value);
    }

    public final boolean commitValue(Preference preference, Object value) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        // Returns whatever the preference's commit2 reports.
        return preference.commit2(value);
    }

    public final Observable observeValue(Preference preference) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        return preference.observe();
    }

    // Names some callers use for getValue and observeValue.
    public final <T> T getOrFallback(Preference preference) {
        // Gives the same result as getValue, which is the preference's readValue called with its
        // default.
        return getValue(preference);
    }

    public final Observable preferenceAsObservable(Preference preference) {
        return observeValue(preference);
    }

    private PreferenceHelper() {
    }
}
