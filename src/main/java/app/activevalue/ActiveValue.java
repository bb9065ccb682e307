/*
 * Holds a named bundle whose reads are limited by a shared counter. consumeBundle returns the
 * stored bundle and lowers the counter by one while it is positive, returns the bundle without
 * lowering it when the counter is -1, and returns the caller's fallback at 0. A new value starts
 * with counter 0 and Bundle.EMPTY, so it yields the fallback until something sets it. The
 * companion factory gets instances from the registry, so callers of create share one instance per
 * name.
 */
package app.activevalue;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

public final class ActiveValue {
    public static final ActiveValue.ActiveValueFactory companion = new ActiveValue.ActiveValueFactory(null);

    private final String name;
    private final AtomicInteger counter;

    /**
     * Replaced as a whole by setBundle and read by consumeBundle only after the counter check has
     * passed.
     */
    private Bundle bundle;

    public ActiveValue(final String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.counter = new AtomicInteger();
        Bundle empty = Bundle.EMPTY;
        Intrinsics.checkNotNullExpressionValue(empty, "EMPTY");
        this.bundle = empty;
    }

    /**
     * Default-argument bridge: when bit 0 of the mask is set, the passed bundle is ignored and
     * Bundle.EMPTY is used, so null is accepted in that case. For example, mask 1 with null calls
     * consumeBundle(Bundle.EMPTY).
     */
    public static Bundle consumeBundle$default(ActiveValue value, Bundle defaultBundle, final int p0, final Object o) {
        if ((p0 & 1) != 0) {
            defaultBundle = Bundle.EMPTY;
            Intrinsics.checkNotNullExpressionValue(defaultBundle, "EMPTY");
        }
        return value.consumeBundle(defaultBundle);
    }


    /**
     * Loops until it returns. For example, a counter of 2 gives the bundle twice, moving to 1 and
     * then to 0, and the third call gets the fallback.
     */
    public final Bundle consumeBundle(final Bundle defaultBundle) {
        Intrinsics.checkNotNullParameter(defaultBundle, "fallback");
        while (true) {
            int value = counter.get();
            if (value == 0) {
                return defaultBundle;
            }
            // A counter of -1 keeps the bundle active without being used up
            if (value == -1) {
                return bundle;
            }
            // A failed compareAndSet is retried with the current count.
            if (counter.compareAndSet(value, value - 1)) {
                return bundle;
            }
        }
    }

    public final AtomicInteger getCounter() {
        return counter;
    }

    public final void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }


    public static final class ActiveValueFactory {
        public ActiveValueFactory(final DefaultConstructorMarker marker) {
            this();
        }

        private ActiveValueFactory() {
            super();
        }

        public final ActiveValue create(final String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            return ActiveValueRegistry.instance.getOrCreate(name);
        }
    }
}
