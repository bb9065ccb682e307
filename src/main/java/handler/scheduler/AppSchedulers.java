package handler.scheduler;

import io.reactivex.Scheduler;

/**
 * The app's Rx schedulers under the names callers use: the two main-thread schedulers of
 * {@link Schedulers} ("immediate" may run zero-delay work inline, "main" always posts) and RxJava's
 * shared background schedulers.
 */
public abstract class AppSchedulers {

    public static final Scheduler immediate = Schedulers.immediate;
    public static final Scheduler main = Schedulers.main;

    public static Scheduler getImmediate() {
        return immediate;
    }

    public static Scheduler immediate() {
        return immediate;
    }

    public static Scheduler mainThreadImmediate() {
        return immediate;
    }

    public static Scheduler main() {
        return main;
    }

    public static Scheduler ui() {
        return main;
    }

    public static Scheduler background() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    public static Scheduler timer() {
        return io.reactivex.schedulers.Schedulers.computation();
    }
}
