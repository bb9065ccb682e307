package handler.scheduler;

import io.reactivex.Scheduler;

/**
 * Two shared main-thread schedulers: "immediate" may run zero-delay work inline on the main
 * thread, and "main" always posts.
 */
public abstract class Schedulers {

    public static Scheduler main;
    public static Scheduler immediate;

    static {
        immediate = new HandlerScheduler(true);
        main = new HandlerScheduler(false);
    }

    public static Scheduler getMain() {
        return main;
    }

    public static Scheduler getImmediate() {
        return immediate;
    }

    public static Scheduler main() {
        return main;
    }

    public static Scheduler immediate() {
        return immediate;
    }

    // "mainAsync" and mainThread() are the posting main scheduler; io() and computation() are
    // RxJava's shared background schedulers, reached through this class by some callers.
    public static Scheduler mainAsync = main;

    public static Scheduler mainThread() {
        return main;
    }

    public static Scheduler io() {
        return io.reactivex.schedulers.Schedulers.io();
    }

    public static Scheduler computation() {
        return io.reactivex.schedulers.Schedulers.computation();
    }
}
