/*
 * Chooses, per error from a retried Single in RxLifecycleKt, between a delayed resubscribe and
 * failure. Single.retryWhen supplies errors as a Flowable, so the result is a Publisher:
 * Flowable.timer emits once after delayTime on scheduler to trigger the retry, and Flowable.error
 * passes the failure downstream. Each retryWhen subscription gets its own instance and counter.
 */
package app.rx2;

import common.ErrorPredicate;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.reactivestreams.Publisher;

final class RetryMaybePredicate extends Lambda implements Function1 {

    final ErrorPredicate errorPredicate;
    final int retryCount;
    /**
     * Shared only with the handler that built this object, so retries are counted per subscription
     * rather than globally.
     */
    final AtomicInteger attempts;
    final long delayTime;
    final TimeUnit unit;
    final Scheduler scheduler;

    RetryMaybePredicate(ErrorPredicate errorPredicate, int retryCount, AtomicInteger attempts, long delayTime, TimeUnit unit, Scheduler scheduler) {
        super(1);
        this.errorPredicate = errorPredicate;
        this.retryCount = retryCount;
        this.attempts = attempts;
        this.delayTime = delayTime;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Object invoke(Object error) {
        return invoke((Throwable) error);
    }

    // Retries after the delay while the predicate accepts the error and attempts remain; a negative retryCount never runs out.
    public final Publisher invoke(Throwable error) {
        Intrinsics.checkNotNullParameter(error, "error");
        ErrorPredicate errorPredicate = this.errorPredicate;
        if (errorPredicate == null || errorPredicate.test(error)) {
            // getAndIncrement reads before counting: retryCount 1 allows the first accepted error,
            // at value 0, and rejects the second, at value 1.
            if (this.retryCount < 0 || this.attempts.getAndIncrement() < this.retryCount) {
                return Flowable.timer(this.delayTime, this.unit, this.scheduler);
            }
        }
        return Flowable.error(error);
    }
}
