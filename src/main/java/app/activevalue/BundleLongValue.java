/*
 * Reads a long from the bundle of a named ActiveValue that is obtained once, through the factory,
 * at construction.
 */
package app.activevalue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

/**
 * Читает long по ключу из bundle именованного ActiveValue.
 */
public final class BundleLongValue {
    private final ActiveValue value;
    private final String bundleKey;
    private final long defaultValue;

    public BundleLongValue(final String valueName, final String bundleKey, final long defaultValue) {
        Intrinsics.checkNotNullParameter(valueName, "valueName");
        Intrinsics.checkNotNullParameter(bundleKey, "bundleKey");
        this.bundleKey = bundleKey;
        this.defaultValue = defaultValue;
        this.value = ActiveValue.companion.create(valueName);
    }

    /**
     * Default-argument bridge: mask bit 4 replaces defaultValue with 0.
     */
    public BundleLongValue(final String valueName, final String bundleKey, final long defaultValue, final int p2,
                           final DefaultConstructorMarker defaultConstructorMarker) {
        this(valueName, bundleKey, (p2 & 4) != 0 ? 0L : defaultValue);
    }


    /**
     * Each call uses up one read of the value. The parameter, not the field, is the fallback when
     * the key is absent. A zero counter yields Bundle.EMPTY, so the parameter is returned.
     */
    public final long readLong(final long defaultValue) {
        Bundle bundle = ActiveValue.consumeBundle$default(this.value, null, 1, null);
        return bundle.getLong(bundleKey, defaultValue);
    }
}
