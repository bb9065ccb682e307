package app.config;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.inject.Injectable;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

// Static helpers on Injectable for read-only configuration access.
// Each value is exposed through a Lazy, so the InjectedConfigValue is only created on first use.
public abstract class ConfigKt {

    /**
     * The long default is boxed and shares the generic fallback path.
     */
    public static final Lazy longConfig(Injectable injectable, String configKey, long defaultValue, Function1 mapper) {
        return configWithFallback(injectable, configKey, defaultValue, mapper);
    }

    public static final Lazy configWithFallback(Injectable injectable, String configKey, Object fallback, Function1 mapper) {
        // Nothing is read from the configuration here: the injectable, key, fallback and mapper
        // are only captured until the Lazy is first read.
        return LazyKt.lazy(() -> new InjectedConfigValue(injectable, configKey, fallback, mapper));
    }

    public static final Lazy stringConfig(Injectable injectable, String configKey, String fallback, Function1 mapper) {
        return configWithFallback(injectable, configKey, fallback, mapper);
    }

    // Bit 4 of the mask selects the default mapper.
    public static Lazy longConfigDefault(Injectable injectable, String configKey, long defaultValue, Function1 mapper, int mask, Object marker) {
        // Only bit 4 is checked. Other mask bits and the marker are ignored.
        if ((mask & 4) != 0) {
            // Values that are not a valid long fall back to the default.
            mapper = raw -> {
                // The raw value is cast to String. For example, "42" maps to 42, and "abc" maps to
                // the default.
                Long parsed = StringsKt.toLongOrNull((String) raw);
                return parsed == null ? Long.valueOf(defaultValue) : parsed;
            };
        }
        return longConfig(injectable, configKey, defaultValue, mapper);
    }

    // Bit 4 of the mask selects the identity mapper.
    public static Lazy stringConfigDefault(Injectable injectable, String configKey, String fallback, Function1 mapper, int mask, Object marker) {
        // With bit 4 clear, the caller's mapper is used as given.
        return stringConfig(injectable, configKey, fallback, (mask & 4) != 0 ? IdentityMapper.INSTANCE : mapper);
    }
}
