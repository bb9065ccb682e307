/*
 * Acts as the body of a Kotlin flow. When collected, it loads the stream address for one path from
 * MediatekaRepository and emits it once. An I/O failure ends the flow with an exception instead of
 * emitting a value.
 */
package tv.evrodor.kartinatv.feature.media.repository;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;

/** A play link's load (path): emits the stream address it answers, once. */
public final class UrlRequest implements Function2<FlowCollector<? super String>, Continuation<? super Unit>, Object> {
    private final MediatekaRepository repository;
    private final String path;

    /**
     * Only the repository and path are stored; the collector and continuation passed here are not
     * kept.
     */
    public UrlRequest(Object collector, Continuation<?> continuation, MediatekaRepository repository, String path) {
        this.repository = repository;
        this.path = path;
    }

    @Override
    public Object invoke(FlowCollector<? super String> collector, Continuation<? super Unit> continuation) {
        try {
            // The load runs before emit. Returning emit's result passes a coroutine suspension
            // back to the flow machinery.
            return collector.emit(repository.loadUrl(path), continuation);
        } catch (IOException e) {
            // Function2.invoke cannot declare IOException, so the failure is wrapped and reaches
            // whoever collects the flow.
            throw new UncheckedIOException(e);
        }
    }
}
