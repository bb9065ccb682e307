/*
 * Supplies false as the lazily computed value that DreamTracker.Companion.isEnabled reads, so code
 * guarded by isEnabled takes its not-enabled branch.
 */
package app.dream;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DreamStateDefault extends Lambda implements Function0 {
    public static final DreamStateDefault INSTANCE = new DreamStateDefault();

    DreamStateDefault() {
        super(0);
    }

    public final Boolean invoke() {
        return Boolean.FALSE;
    }
}
