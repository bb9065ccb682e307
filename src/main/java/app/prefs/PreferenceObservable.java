/*
 * Wraps one SharedPreferences key as a typed preference that can also be watched as a stream of
 * values. Each nested subclass maps its value type onto one SharedPreferences type (boolean, int,
 * long or String), either directly, through abstract conversions or through a ValueMapper. The
 * Observable built in the constructor first reads the current value through getValue, then
 * registers a change listener on the same SharedPreferences and re-reads on each change of the
 * constructor's name. The listener is removed once the last subscriber disposes.
 */
package app.prefs;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.content.SharedPreferences;

/**
 * Preference whose value lives under getKey() in the given SharedPreferences, with one subclass
 * per stored type. writeValue uses apply(), which updates memory at once and writes to disk in the
 * background. commit2 uses commit(), which writes before returning and reports whether the
 * write succeeded.
 */
public abstract class PreferenceObservable extends Preference {
    /**
     * Built once per instance with replay(1).refCount(). A subscriber arriving while another is
     * connected gets the cached last value without a new read. Once all subscribers dispose, the
     * upstream is torn down, and the next subscriber causes a fresh read and a fresh listener.
     */
    private final Observable observable;
    private final SharedPreferences preferences;

    private PreferenceObservable(SharedPreferences preferences, String name, Object defaultValue, String prefName) {
        super(name, defaultValue, prefName);
        this.preferences = preferences;
        // Emits the current value, then a new value on every change of this key; shared by all subscribers.
        Observable shared = Observable.fromCallable(() -> readCurrentValue(this)).concatWith(Observable.create(emitter -> listenForChanges(name, this, emitter))).replay(1).refCount();
        Intrinsics.checkNotNullExpressionValue(shared, "refCount(...)");
        this.observable = shared;
    }

    /**
     * Supplies the first item of every new connection, so a subscriber gets a value without
     * waiting for a change.
     */
    private static final Object readCurrentValue(PreferenceObservable preferenceObservable) {
        Intrinsics.checkNotNullParameter(preferenceObservable, "this$0");
        return preferenceObservable.getValue();
    }

    /**
     * concatWith subscribes to the Observable.create part only after the initial read completes,
     * so this runs once per connection, after that read.
     */
    private static final void listenForChanges(String name, PreferenceObservable preferenceObservable, ObservableEmitter emitter) {
        Intrinsics.checkNotNullParameter(name, "$name");
        Intrinsics.checkNotNullParameter(preferenceObservable, "this$0");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // The listener is called for every key in the file; filtering by key happens in
        // onPreferenceChanged.
        SharedPreferences.OnSharedPreferenceChangeListener listener = (sharedPreferences, key) -> onPreferenceChanged(name, emitter, preferenceObservable, sharedPreferences, key);
        // SharedPreferences keeps only a weak reference to registered listeners, so the
        // cancellable set below also keeps this listener reachable for as long as the subscription
        // lives.
        preferenceObservable.preferences.registerOnSharedPreferenceChangeListener(listener);
        // refCount disposes this inner Observable when the subscriber count drops to zero, which
        // runs the cancellable and unregisters the listener.
        emitter.setCancellable(() -> unregisterListener(preferenceObservable, listener));
    }

    private static final void onPreferenceChanged(String name, ObservableEmitter emitter, PreferenceObservable preferenceObservable, SharedPreferences sharedPreferences, String key) {
        Intrinsics.checkNotNullParameter(name, "$name");
        Intrinsics.checkNotNullParameter(emitter, "$emitter");
        Intrinsics.checkNotNullParameter(preferenceObservable, "this$0");
        // Only the name captured at construction is compared; changes to other keys are dropped.
        // Android delivers this callback on the main thread, so change emissions arrive there.
        if (Intrinsics.areEqual(key, name)) {
            Object value = preferenceObservable.getValue();
            // RxJava 2 does not allow null items, so a null read produces no emission for that
            // change.
            if (value != null) {
                emitter.onNext(value);
            }
        }
    }

    private static final void unregisterListener(PreferenceObservable preferenceObservable, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        Intrinsics.checkNotNullParameter(preferenceObservable, "this$0");
        Intrinsics.checkNotNullParameter(listener, "$listener");
        preferenceObservable.preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public Observable observe() {
        // Every caller gets the same shared instance, so all observers share one listener and one
        // cached value.
        return this.observable;
    }

    /**
     * Subclasses read and build editors through this, so they use the same file the listener
     * watches.
     */
    public final SharedPreferences getPreferences() {
        return this.preferences;
    }

    /**
     * Entry point for the nested subclasses; the marker is ignored and the other arguments go to
     * the private constructor.
     */
    public PreferenceObservable(SharedPreferences preferences, String name, Object defaultValue, String prefName, DefaultConstructorMarker marker) {
        this(preferences, name, defaultValue, prefName);
    }

    /**
     * Values must be Boolean. A null or a value of another type fails on the cast or the unboxing
     * in readValue, writeValue and commit2.
     */
    public static class BooleanPref extends PreferenceObservable {
        /**
         * Same as the four-argument form with an empty prefName.
         */
        public BooleanPref(SharedPreferences prefs, String name, boolean defaultValue) {
            this(prefs, name, defaultValue, "");
        }

        public BooleanPref(SharedPreferences prefs, String name, boolean defaultValue, String prefName) {
            super(prefs, name, Boolean.valueOf(defaultValue), prefName, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
        }

        private final SharedPreferences.Editor editBoolean(boolean value) {
            // A new Editor is made for each call, so each store or commit is its own single-key
            // transaction.
            return getPreferences().edit().putBoolean(getKey(), value);
        }

        @Override
        public boolean commit2(Object value) {
            // Returns what commit() reports, which is false when the disk write failed.
            return commitBoolean(((Boolean) value).booleanValue());
        }

        @Override
        public Object readValue(Object defaultValue) {
            // A missing key yields defaultValue unchanged. A key stored under another type makes
            // getBoolean throw ClassCastException.
            return loadBoolean(((Boolean) defaultValue).booleanValue());
        }

        @Override
        public void writeValue(Object value) {
            storeBoolean(((Boolean) value).booleanValue());
        }

        public Boolean loadBoolean(boolean defaultValue) {
            return Boolean.valueOf(getPreferences().getBoolean(getKey(), defaultValue));
        }

        public void storeBoolean(boolean value) {
            editBoolean(value).apply();
        }

        public boolean commitBoolean(boolean value) {
            return editBoolean(value).commit();
        }

        // Bit 8 of the mask selects an empty prefName.
        public BooleanPref(SharedPreferences prefs, String name, boolean defaultValue, String prefName, int mask, DefaultConstructorMarker marker) {
            this(prefs, name, defaultValue, (mask & 8) != 0 ? "" : prefName);
        }
    }

    /**
     * Stores any value type as an int. toInt runs before each write and on the default. fromInt
     * runs on each read. The two must undo each other for the values written, or a round trip
     * returns a different value.
     */
    public static abstract class IntBackedPref extends PreferenceObservable {
        public abstract Object fromInt(int stored);

        public abstract int toInt(Object value);

        public IntBackedPref(SharedPreferences prefs, String name, Object defaultValue, String prefName) {
            super(prefs, name, defaultValue, prefName, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
        }

        private final SharedPreferences.Editor editValue(Object value) {
            return getPreferences().edit().putInt(getKey(), toInt(value));
        }

        @Override
        public Object readValue(Object defaultValue) {
            // Example: if toInt maps the default D to 2 and the key is missing, getInt returns 2
            // and the result is fromInt(2), so the default also passes through both conversions.
            return fromInt(getPreferences().getInt(getKey(), toInt(defaultValue)));
        }

        @Override
        public void writeValue(Object value) {
            editValue(value).apply();
        }

        @Override
        public boolean commit2(Object value) {
            return editValue(value).commit();
        }

        public IntBackedPref(SharedPreferences prefs, String name, Object defaultValue, String prefName, int mask, DefaultConstructorMarker marker) {
            // As in BooleanPref, mask bit 8 replaces prefName with an empty string; other bits are
            // ignored.
            this(prefs, name, defaultValue, (mask & 8) != 0 ? "" : prefName);
        }
    }

    public static class IntPref extends PreferenceObservable {
        public IntPref(SharedPreferences prefs, String name, int defaultValue, String prefName) {
            super(prefs, name, Integer.valueOf(defaultValue), prefName, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
        }

        private final SharedPreferences.Editor editInt(int value) {
            return getPreferences().edit().putInt(getKey(), value);
        }

        @Override
        public boolean commit2(Object value) {
            // Any Number is accepted and narrowed with intValue(), the same as in writeValue.
            return commitInt(((Number) value).intValue());
        }

        @Override
        public Object readValue(Object defaultValue) {
            return loadInt(((Number) defaultValue).intValue());
        }

        @Override
        public void writeValue(Object value) {
            // Narrowing keeps only the low 32 bits. For example, a Long 5000000000 is stored as
            // 705032704.
            storeInt(((Number) value).intValue());
        }

        public Integer loadInt(int defaultValue) {
            // getInt throws ClassCastException if the key holds a long or any other type, so a key
            // written by LongPref can't be read here.
            return Integer.valueOf(getPreferences().getInt(getKey(), defaultValue));
        }

        public void storeInt(int value) {
            editInt(value).apply();
        }

        public boolean commitInt(int value) {
            return editInt(value).commit();
        }

        public IntPref(SharedPreferences prefs, String name, int defaultValue, String prefName, int mask, DefaultConstructorMarker marker) {
            this(prefs, name, defaultValue, (mask & 8) != 0 ? "" : prefName);
        }
    }

    public static class LongPref extends PreferenceObservable {
        public LongPref(SharedPreferences prefs, String name, long defaultValue, String prefName) {
            super(prefs, name, Long.valueOf(defaultValue), prefName, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
        }

        private final SharedPreferences.Editor editLong(long value) {
            return getPreferences().edit().putLong(getKey(), value);
        }

        @Override
        public boolean commit2(Object value) {
            // Any Number is widened or truncated with longValue(): an Integer 7 becomes 7L, a
            // Double 2.9 becomes 2.
            return commitLong(((Number) value).longValue());
        }

        @Override
        public Object readValue(Object defaultValue) {
            return loadLong(((Number) defaultValue).longValue());
        }

        @Override
        public void writeValue(Object value) {
            storeLong(((Number) value).longValue());
        }

        public Long loadLong(long defaultValue) {
            // getLong throws ClassCastException if the key holds an int, so this key can't be
            // shared with IntPref.
            return Long.valueOf(getPreferences().getLong(getKey(), defaultValue));
        }

        public void storeLong(long value) {
            editLong(value).apply();
        }

        public boolean commitLong(long value) {
            return editLong(value).commit();
        }

        public LongPref(SharedPreferences prefs, String name, long defaultValue, String prefName, int mask, DefaultConstructorMarker marker) {
            this(prefs, name, defaultValue, (mask & 8) != 0 ? "" : prefName);
        }
    }

    /**
     * Both the value and the default may be null. A missing key reads back as the default, which
     * may be null.
     */
    public static class NullableStringPref extends PreferenceObservable {
        public NullableStringPref(SharedPreferences prefs, String name, String defaultValue, String prefName) {
            super(prefs, name, defaultValue, prefName, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
        }

        // A null value removes the key.
        private final SharedPreferences.Editor editString(String value) {
            return value != null ? getPreferences().edit().putString(getKey(), value) : getPreferences().edit().remove(getKey());
        }

        @Override
        public boolean commit2(Object value) {
            return commitString((String) value);
        }

        @Override
        public Object readValue(Object defaultValue) {
            return loadString((String) defaultValue);
        }

        @Override
        public void writeValue(Object value) {
            storeString((String) value);
        }

        public String loadString(String defaultValue) {
            // Returns null only when the key is missing and defaultValue is null.
            return getPreferences().getString(getKey(), defaultValue);
        }

        public void storeString(String value) {
            editString(value).apply();
        }

        public boolean commitString(String value) {
            return editString(value).commit();
        }

        public NullableStringPref(SharedPreferences prefs, String name, String defaultValue, String prefName, int mask, DefaultConstructorMarker marker) {
            // Mask bit 4 makes the default null and bit 8 makes prefName empty.
            this(prefs, name, (mask & 4) != 0 ? null : defaultValue, (mask & 8) != 0 ? "" : prefName);
        }
    }

    /**
     * Stores any value type as text through format and parse. A null result from parse marks
     * stored text as unreadable.
     */
    public static abstract class StringBackedPref extends PreferenceObservable {
        public abstract String format(Object value);

        public abstract Object parse(String value);

        public StringBackedPref(SharedPreferences prefs, String name, Object defaultValue, String prefName) {
            super(prefs, name, defaultValue, prefName, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
        }

        private final SharedPreferences.Editor editValue(Object value) {
            // If format returns null, putString with a null value removes the key, per the Editor
            // contract.
            return getPreferences().edit().putString(getKey(), format(value));
        }

        // Falls back to the default when the stored text is missing or can't be parsed.
        @Override
        public Object readValue(Object defaultValue) {
            // Passing format(defaultValue) as getString's default sends a missing key through
            // parse as well. Example: default D formats to "d", so a missing key returns
            // parse("d"). Only a null from format or from parse falls back to D itself.
            String string = getPreferences().getString(getKey(), format(defaultValue));
            if (string != null) {
                Object parsed = parse(string);
                if (parsed != null) {
                    return parsed;
                }
            }
            return defaultValue;
        }

        @Override
        public void writeValue(Object value) {
            editValue(value).apply();
        }

        @Override
        public boolean commit2(Object value) {
            return editValue(value).commit();
        }
    }

    /**
     * Accepts only non-null Strings: every public entry point checks its String arguments and
     * throws on null.
     */
    public static class StringPref extends PreferenceObservable {
        @Override
        public boolean commit2(Object value) {
            return commitString((String) value);
        }

        @Override
        public Object readValue(Object defaultValue) {
            return loadString((String) defaultValue);
        }

        @Override
        public void writeValue(Object value) {
            storeString((String) value);
        }

        public String loadString(String defaultValue) {
            Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
            String string = getPreferences().getString(getKey(), defaultValue);
            // A null from getString is mapped back to the default, so callers always get a
            // non-null String.
            return string == null ? defaultValue : string;
        }

        public void storeString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            editString(value).apply();
        }

        public boolean commitString(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            return editString(value).commit();
        }

        public StringPref(SharedPreferences prefs, String name, String defaultValue) {
            // Same as the four-argument form with an empty prefName.
            this(prefs, name, defaultValue, "");
        }

        public StringPref(SharedPreferences prefs, String name, String defaultValue, String prefName) {
            super(prefs, name, defaultValue, prefName, (DefaultConstructorMarker) null);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
        }

        private final SharedPreferences.Editor editString(String value) {
            return getPreferences().edit().putString(getKey(), value);
        }

        public StringPref(SharedPreferences prefs, String name, String defaultValue, String prefName, int mask, DefaultConstructorMarker marker) {
            // Mask bit 8 replaces prefName with an empty string.
            this(prefs, name, defaultValue, (mask & 8) != 0 ? "" : prefName);
        }
    }

    /**
     * mapForward turns the stored Integer into the value. mapBackward must return a Number, which
     * is then narrowed with intValue().
     */
    public static final class MappedIntPref extends IntBackedPref {

        private final ValueMapper mapper;

        public MappedIntPref(SharedPreferences prefs, String name, Object defaultValue, ValueMapper mapper, String prefName) {
            super(prefs, name, defaultValue, prefName);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(mapper, "mapper");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
            this.mapper = mapper;
        }

        @Override
        public Object fromInt(int stored) {
            // The stored int is boxed before mapping, so the mapper's forward function always
            // receives an Integer.
            return this.mapper.mapForward(Integer.valueOf(stored));
        }

        @Override
        public int toInt(Object value) {
            // A non-Number result from mapBackward fails the cast with ClassCastException.
            return ((Number) mapper.mapBackward(value)).intValue();
        }

        public MappedIntPref(SharedPreferences prefs, String name, Object defaultValue, ValueMapper mapper, String prefName, int mask, DefaultConstructorMarker marker) {
            // Here prefName is controlled by mask bit 16; other bits are ignored.
            this(prefs, name, defaultValue, mapper, (mask & 16) != 0 ? "" : prefName);
        }
    }

    /**
     * mapBackward must return a String. mapForward may return null to reject stored text, which
     * makes readValue return the default.
     */
    public static final class MappedStringPref extends StringBackedPref {

        private final ValueMapper mapper;

        public MappedStringPref(SharedPreferences prefs, String name, Object defaultValue, ValueMapper mapper, String prefName) {
            super(prefs, name, defaultValue, prefName);
            Intrinsics.checkNotNullParameter(prefs, "prefs");
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(mapper, "mapper");
            Intrinsics.checkNotNullParameter(prefName, "prefName");
            this.mapper = mapper;
        }

        @Override
        public String format(Object value) {
            // A non-String result fails the cast with ClassCastException. A null result reaches
            // putString and removes the key.
            return (String) this.mapper.mapBackward(value);
        }

        @Override
        public Object parse(String value) {
            // readValue calls this only with the non-null text it got from getString.
            Intrinsics.checkNotNullParameter(value, "value");
            return this.mapper.mapForward(value);
        }

        public MappedStringPref(SharedPreferences prefs, String name, Object defaultValue, ValueMapper mapper, String prefName, int mask, DefaultConstructorMarker marker) {
            this(prefs, name, defaultValue, mapper, (mask & 16) != 0 ? "" : prefName);
        }
    }
}
