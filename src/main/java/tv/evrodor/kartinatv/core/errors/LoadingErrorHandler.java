package tv.evrodor.kartinatv.core.errors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;
import timber.log.Timber;

/** Catches a failed load: it is logged under the load's tag, and the load ends with nothing. */
public final class LoadingErrorHandler implements Function3<FlowCollector<?>, Throwable, Continuation<? super Unit>, Object> {
    private final String tag;

    public LoadingErrorHandler(String tag, Continuation<?> continuation) {
        this.tag = tag;
    }

    @Override
    public Object invoke(FlowCollector<?> collector, Throwable error, Continuation<? super Unit> continuation) {
        Timber.w(error, "%s failed", tag);
        return Unit.INSTANCE;
    }
}
