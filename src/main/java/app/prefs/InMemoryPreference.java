/*
 * Puts a write-through memory cache in front of another Preference. Writes fill the cache and then
 * reach the delegate. A read returns the cached value if there is one, otherwise the delegate's
 * value. Observation goes straight to the delegate.
 */
package app.prefs;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicReference;

public final class InMemoryPreference extends Preference {

    private final Preference delegate;
    private final AtomicReference<Object> cache = new AtomicReference<>(null);

    public InMemoryPreference(Preference preference) {
        // Mask 4 makes Preference replace the null prefName with "".
        super(preference.getKey(), preference.getDefaultValue(), null, 4, null);
        Intrinsics.checkNotNullParameter(preference, "pref");
        this.delegate = preference;
    }

    public Object readValue(Object value) {
        Object cached = this.cache.get();
        // A null cache means nothing has been written, so writing null leaves reads falling back
        // to the delegate.
        return cached == null ? this.delegate.readValue(value) : cached;
    }

    public void writeValue(Object value) {
        Preference preference = this.delegate;
        cache.set(value);
        preference.writeValue(value);
    }

    public boolean commit2(Object value) {
        Preference preference = this.delegate;
        cache.set(value);
        // The cache is set before the commit, so reads see the new value even when commit2 returns
        // false.
        return preference.commit2(value);
    }

    public Observable observe() {
        return this.delegate.observe();
    }
}
