/*
 * Copies each dreaming value from DreamTracker's broadcast stream into that tracker's atomic flag,
 * which isDreaming then reads. A new sink is built each time the deferred broadcast part of the
 * stream is subscribed.
 */
package app.dream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.atomic.AtomicBoolean;

final class DreamStateSink extends Lambda implements Function1 {
    final DreamTracker tracker;

    DreamStateSink(DreamTracker tracker) {
        super(1);
        this.tracker = tracker;
    }

    public final void storeDreaming(Boolean dreaming) {
        AtomicBoolean flag = DreamTracker.getDreamingFlag(tracker);
        // A null value throws here, before it is unboxed for the flag.
        Intrinsics.checkNotNull(dreaming);
        flag.set(dreaming);
    }

    public Object invoke(Object value) {
        this.storeDreaming((Boolean)value);
        return Unit.INSTANCE;
    }
}
