/*
 * Supplies the body of a flow: when collected, it asks the repository for the dashboard's rows and
 * emits that single list, so the flow ends after one value.
 */
package tv.evrodor.kartinatv.dashboard.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.home.db.Block;

/** The dashboard load: emits the dashboard's rows once. */
public final class LoadDashboardFlow implements Function2<FlowCollector<? super List<Block>>, Continuation<? super Unit>, Object> {
    private final Repository repository;

    public LoadDashboardFlow(Object collector, Continuation<?> continuation, Repository repository) {
        this.repository = repository;
    }

    @Override
    public Object invoke(FlowCollector<? super List<Block>> collector, Continuation<? super Unit> continuation) {
        try {
            // The rows are loaded only now, at collection, and emit's result is returned as is, so
            // a suspending emit hands its suspension marker back to the caller.
            return collector.emit(repository.loadDashboard(), continuation);
        } catch (IOException e) {
            // invoke cannot declare IOException, so a failed load reaches the collector as an
            // unchecked error.
            throw new UncheckedIOException(e);
        }
    }
}
