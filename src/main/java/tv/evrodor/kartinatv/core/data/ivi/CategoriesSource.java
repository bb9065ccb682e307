/*
 * Serves as the body of a flow of ivi's categories: invoke fetches the list through IviRepository
 * and hands it to the collector in one emit.
 */
package tv.evrodor.kartinatv.core.data.ivi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;

/** ivi's categories load: emits them once. */
public final class CategoriesSource implements Function2<FlowCollector<? super List<IviCategory>>, Continuation<? super Unit>, Object> {
    private final IviRepository repository;

    public CategoriesSource(Object collector, Continuation<?> continuation, IviRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object invoke(FlowCollector<? super List<IviCategory>> collector, Continuation<? super Unit> continuation) {
        try {
            return collector.emit(repository.loadCategories(), continuation);
        } catch (IOException e) {
            // The flow body's invoke cannot declare checked exceptions, so a failed request leaves
            // as UncheckedIOException and nothing is emitted.
            throw new UncheckedIOException(e);
        }
    }
}
