/*
 * Holds at most one coroutine Job and cancels whichever job it replaces, so starting new work in
 * the slot stops the previous work. Updates go through a compare-and-set loop on an atomic
 * reference, so concurrent callers each cancel only the job they displaced.
 */
package app.coroutine3;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

public final class JobSlot {
    // Already cancelled job used as a sentinel value for the slot.
    private static final Job cancelledJob;
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private final AtomicReference job = new AtomicReference();

    static {
        CompletableJob completableJob = SupervisorKt.SupervisorJob((Job) null);
        completableJob.cancel((CancellationException) null);
        cancelledJob = completableJob;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public final void setJob(Job job2) {
        Intrinsics.checkNotNullParameter(job2, "job");
        swapJob(job2);
    }

    /**
     * Passing null through swapJob cancels the current job and leaves the slot empty.
     */
    public final void clear() {
        if (!Intrinsics.areEqual(this.job.get(), cancelledJob)) {
            swapJob((Job) null);
        }
    }

    /**
     * Retries until the compare-and-set succeeds, and cancels the displaced job only after it has
     * left the slot. If the slot holds the cancelled sentinel, the slot is left as is and the
     * incoming job is cancelled immediately.
     */
    public final void swapJob(Job job2) {
        while (true) {
            Job job3 = (Job) this.job.get();
            if (job3 == cancelledJob) {
                if (job2 != null) {
                    job2.cancel((CancellationException) null);
                    return;
                }
                return;
            } else if (this.job.compareAndSet(job3, job2)) {
                if (job3 != null) {
                    job3.cancel((CancellationException) null);
                    return;
                }
                return;
            }
        }
    }
}
