package app.rx2;

import common.ErrorPredicate;

import Ob.l_2;

import Pb.t_2;
import Pb.v_2;

import Za.n_2;
import Za.r_2;
import Za.u_2;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class RetrySinglePredicate extends v_2 implements l_2 {

    final ErrorPredicate errorPredicate;
    final int retryCount;
    final AtomicInteger attempts;
    final long delayTime;
    final TimeUnit unit;
    final u_2 scheduler;

    RetrySinglePredicate(ErrorPredicate errorPredicate, int retryCount, AtomicInteger attempts, long delayTime, TimeUnit unit, u_2 scheduler) {
        super(1);
        this.errorPredicate = errorPredicate;
        this.retryCount = retryCount;
        this.attempts = attempts;
        this.delayTime = delayTime;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public Object a(Object obj) {
        return invoke((Throwable) obj);
    }

    // Retries after the delay while the predicate accepts the error and attempts remain; a negative retryCount never runs out.
    public final r_2 invoke(Throwable error) {
        t_2.e(error, "error");
        ErrorPredicate errorPredicate = this.errorPredicate;
        if (errorPredicate == null || errorPredicate.test(error)) {
            // Short-circuit order matters. The counter advances only for errors the predicate
            // accepted, and only when `retryCount` is not negative.
            if (this.retryCount < 0 || this.attempts.getAndIncrement() < this.retryCount) {
                return n_2.t1(this.delayTime, this.unit, this.scheduler);
            }
        }
        return n_2.e0(error);
    }
}
