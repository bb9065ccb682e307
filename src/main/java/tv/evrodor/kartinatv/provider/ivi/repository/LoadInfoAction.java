/*
 * Loads an ivi item's details through IviRepository.loadInfo and emits the result into the
 * collecting flow. The id and compilation flag fixed at construction are the only state, and the
 * load runs on each invoke rather than when the action is built.
 */
package tv.evrodor.kartinatv.provider.ivi.repository;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.core.data.ivi.IviRepository;

/** An ivi item's details load: emits the item once. */
public final class LoadInfoAction implements Function2<FlowCollector<Object>, Continuation<? super Unit>, Object> {
    private final IviRepository repository;
    private final int id;
    private final boolean compilation;

    public LoadInfoAction(Object collector, Continuation<?> continuation, IviRepository repository, int id, boolean compilation) {
        this.repository = repository;
        this.id = id;
        this.compilation = compilation;
    }

    @Override
    public Object invoke(FlowCollector<Object> collector, Continuation<? super Unit> continuation) {
        try {
            // emit is a suspending call, so whatever it returns, including Kotlin's suspension
            // marker, goes back unchanged to the caller.
            return collector.emit(repository.loadInfo(id, compilation), continuation);
        } catch (IOException e) {
            // Function2.invoke declares no checked exceptions, so the repository's IOException
            // leaves wrapped.
            throw new UncheckedIOException(e);
        }
    }
}
