package tv.evrodor.kartinatv.core.errors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import timber.log.Timber;

/** Runs as a load starts: when logged is set, the start is logged (its failure is logged by LoadingErrorHandler). */
public final class ErrorPolicy implements Function2<FlowCollector<?>, Continuation<? super Unit>, Object> {
    private final boolean logged;

    public ErrorPolicy(boolean logged, Continuation<?> continuation) {
        this.logged = logged;
    }

    @Override
    public Object invoke(FlowCollector<?> collector, Continuation<? super Unit> continuation) {
        if (logged) Timber.d("load started");
        return Unit.INSTANCE;
    }
}
