package handler.scheduler;

import Za.Scheduler;

/**
 * Two shared main-thread schedulers: "immediate" may run zero-delay work inline on the main
 * thread, and "main" always posts.
 */
public abstract class Schedulers {

    private static Scheduler main;
    private static Scheduler immediate;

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
}
