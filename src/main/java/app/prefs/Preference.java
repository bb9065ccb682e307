/*
 * Base for a named setting with a default value. Subclasses implement reading, writing, committing
 * and observing, and getValue reads with the default as fallback. The five-argument constructor
 * serves Kotlin default-argument calls.
 */
package app.prefs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

public abstract class Preference {

    private final Object defaultValue;
    private final String name;
    private final String prefFileName;

    public abstract void writeValue(Object value);

    public abstract Object readValue(Object value);

    public abstract boolean commit2(Object value);

    public abstract Observable observe();

    public Preference(final String key, final Object defValue, final String prefName) {
        Intrinsics.checkNotNullParameter(key, "name");
        Intrinsics.checkNotNullParameter(prefName, "prefName");
        this.name = key;
        this.defaultValue = defValue;
        this.prefFileName = prefName;
    }

    public Preference(String key, Object defValue, String prefName, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 4 turns any prefName, including null, into "", which then passes the
        // non-null check in the main constructor.
        this(key, defValue, (defaultsMask & 4) != 0 ? "" : prefName);
    }

    public final Object getValue() {
        return readValue(this.defaultValue);
    }

    public final Object getDefaultValue() {
        return this.defaultValue;
    }

    public final String getKey() {
        return this.name;
    }
}
