/*
 * Serves as the body of a Kotlin flow. On each invoke it calls the repository directly, on the
 * collecting coroutine, and emits the resulting list once. It returns emit's result so that a
 * suspended emit passes its suspension marker back to the coroutine machinery.
 */
package tv.evrodor.kartinatv.feature.vod.data;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import java.util.List;

import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;

/** A Start title's related titles (VodRepository.loadRelated; a title without seasons is a film) as a flow's body: emits them once. */
public final class LoadStartRelatedFlow implements Function2<FlowCollector<? super List<StartVodItem>>, Continuation<? super Unit>, Object> {
    private final boolean film;
    private final VodRepository repository;
    private final String uid;

    public LoadStartRelatedFlow(Object collector, Continuation<?> continuation, boolean film, VodRepository repository, String uid) {
        this.film = film;
        this.repository = repository;
        this.uid = uid;
    }

    @Override
    public Object invoke(FlowCollector<? super List<StartVodItem>> collector, Continuation<? super Unit> continuation) {
        try {
            // loadRelated turns the film flag into its inverse "series" parameter: film true sends
            // series=false.
            return collector.emit(repository.loadRelated(uid, film), continuation);
        } catch (IOException e) {
            // invoke cannot declare checked exceptions, so a failed load reaches the collector
            // wrapped in UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }
}
