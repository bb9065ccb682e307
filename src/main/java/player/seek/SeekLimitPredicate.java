/*
 * Filter used by SeekHandler's auto-apply timer. It lets a pending offset through only when it
 * lies above seekTimeout, which is 1000.
 */
package player.seek;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SeekLimitPredicate extends Lambda implements Function1 {
    public static final SeekLimitPredicate INSTANCE = new SeekLimitPredicate();

    SeekLimitPredicate() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return exceedsSeekTimeout((Long) value);
    }

    // Unsigned comparison: any negative offset counts as exceeding the threshold.
    public final Boolean exceedsSeekTimeout(Long it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Example: 0 and 1000 fail, 1001 passes, and -200 passes as a huge unsigned value.
        return Long.compareUnsigned(it, SeekHandler.getSeekTimeout()) > 0;
    }
}
