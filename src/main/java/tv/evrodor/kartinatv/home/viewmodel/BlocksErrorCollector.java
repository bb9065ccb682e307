package tv.evrodor.kartinatv.home.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;
import timber.log.Timber;

/** Logs a load of the rows that ended in failure (rows loaded before it stay shown). */
final class BlocksErrorCollector implements Function3<FlowCollector<?>, Throwable, Continuation<? super Unit>, Object> {
    BlocksErrorCollector(HomeViewModel model, Continuation<?> continuation) {
    }

    @Override
    public Object invoke(FlowCollector<?> collector, Throwable cause, Continuation<? super Unit> continuation) {
        if (cause != null) Timber.w(cause, "loadDashboardBlocks ended");
        return Unit.INSTANCE;
    }
}
