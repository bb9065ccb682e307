/*
 * Fetches one season's episodes for the SeriesRequest given at construction through
 * IviRepository.loadSeries and emits them into the collecting flow. The request and repository are
 * the only state, and each invoke runs the load again.
 */
package tv.evrodor.kartinatv.provider.ivi.repository;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.core.data.ivi.IviRepository;
import tv.evrodor.kartinatv.vod.ivi.dto.request.SeriesRequest;

/** A season's episodes of an ivi compilation: emits them once. */
public final class LoadSeriesAction implements Function2<FlowCollector<Object>, Continuation<? super Unit>, Object> {
    private final IviRepository repository;
    private final SeriesRequest request;

    public LoadSeriesAction(Object collector, Continuation<?> continuation, SeriesRequest request, IviRepository repository) {
        this.repository = repository;
        this.request = request;
    }

    @Override
    public Object invoke(FlowCollector<Object> collector, Continuation<? super Unit> continuation) {
        try {
            // The repository call runs first and its result is emitted; emit's return value, which
            // may be the suspension marker, is passed back unchanged.
            return collector.emit(repository.loadSeries(request), continuation);
        } catch (IOException e) {
            // Function2.invoke allows no checked exceptions, so the IOException is wrapped.
            throw new UncheckedIOException(e);
        }
    }
}
