/*
 * Lazily creates and caches a value, and can serve as a read-only Kotlin property delegate.
 * getValue and getOrInit both return the cached value, and the first call runs the initializer
 * under the instance lock.
 */
package app.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class ResettableLazy implements ReadOnlyProperty {
    private volatile Object cachedValue;
    private final Function0 initializer;
    private final Function1 resetter;

    public ResettableLazy(Function0 initBlock, Function1 resetBlock) {
        Intrinsics.checkNotNullParameter(initBlock, "initBlock");
        Intrinsics.checkNotNullParameter(resetBlock, "resetBlock");
        this.initializer = initBlock;
        this.resetter = resetBlock;
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");
        return getOrInit();
    }

    public final Object getOrInit() {
        // Double-checked: the volatile read skips the lock once a value exists, and the second
        // read inside the lock stops a racing thread from running the initializer again.
        Object value = this.cachedValue;
        if (value == null) {
            synchronized (this) {
                value = this.cachedValue;
                if (value == null) {
                    // If the initializer returns null, nothing is cached and the next call runs it
                    // again.
                    value = this.initializer.invoke();
                }
                this.cachedValue = value;
            }
        }
        return value;
    }
}
