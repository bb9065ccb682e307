/*
 * One fixed pool of 16 threads from NamedThreadFactory, shared between coroutines through executor
 * and RxJava through SCHEDULER. The scheduler wraps the same dispatcher's executor.
 */
package app.base2;

import app.concurrent.NamedThreadFactory;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import java.util.concurrent.Executors;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public abstract class CmsExecutors {
    public static final CoroutineDispatcher executor = ExecutorsKt.from(Executors.newFixedThreadPool(16, new NamedThreadFactory("CMS")));

    /**
     * The same pool as an Rx scheduler.
     */
    public static final Scheduler SCHEDULER = Schedulers.from(ExecutorsKt.asExecutor(executor));
}
