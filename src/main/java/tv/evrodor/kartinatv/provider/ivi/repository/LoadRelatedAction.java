/*
 * Fetches the items related to one ivi item by id through IviRepository.loadRelated and emits that
 * list into the collecting flow. The load runs on each invoke, and only the repository and id are
 * kept from the constructor.
 */
package tv.evrodor.kartinatv.provider.ivi.repository;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.core.data.ivi.IviRepository;

/** The items related to an ivi item: emits them once. */
public final class LoadRelatedAction implements Function2<FlowCollector<Object>, Continuation<? super Unit>, Object> {
    private final IviRepository repository;
    private final int id;

    public LoadRelatedAction(Object collector, Continuation<?> continuation, IviRepository repository, int id) {
        this.repository = repository;
        this.id = id;
    }

    @Override
    public Object invoke(FlowCollector<Object> collector, Continuation<? super Unit> continuation) {
        try {
            // The load finishes before emit is called, and emit's result, possibly the suspension
            // marker, is returned as is.
            return collector.emit(repository.loadRelated(id), continuation);
        } catch (IOException e) {
            // invoke cannot declare IOException, so it is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
