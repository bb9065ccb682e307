/*
 * Serves as a flow body for the Start partner's genres: each run calls VodRepository.loadGenres
 * and emits the returned list once.
 */
package tv.evrodor.kartinatv.core.data.vod;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.vod.start.dto.StartGenre;

/** The Start genres' load (VodRepository.loadGenres) as a flow's body: emits them once. */
public final class LoadStartGenresBlock implements Function2<FlowCollector<? super List<StartGenre>>, Continuation<? super Unit>, Object> {
    private final VodRepository repository;

    public LoadStartGenresBlock(Object collector, Continuation<?> continuation, VodRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object invoke(FlowCollector<? super List<StartGenre>> collector, Continuation<? super Unit> continuation) {
        try {
            return collector.emit(repository.loadGenres(), continuation);
        } catch (IOException e) {
            // The checked IOException is wrapped because invoke cannot throw it; the flow then
            // fails with UncheckedIOException, carrying the original as its cause, instead of
            // emitting.
            throw new UncheckedIOException(e);
        }
    }
}
