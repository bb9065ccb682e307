/*
 * Serves as the body of a Kotlin flow. On each invoke it resolves the playback options path to a
 * playlist address through the repository and emits that address once. It returns emit's result so
 * that a suspension propagates.
 */
package tv.evrodor.kartinatv.feature.vod.data;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;

/** A Start playlist address by its playback options path (VodRepository.loadUrl) as a flow's body: emits it once. */
public final class LoadStartUrlFlow implements Function2<FlowCollector<? super String>, Continuation<? super Unit>, Object> {
    private final VodRepository repository;
    private final String path;

    public LoadStartUrlFlow(Object collector, Continuation<?> continuation, VodRepository repository, String path) {
        this.repository = repository;
        this.path = path;
    }

    @Override
    public Object invoke(FlowCollector<? super String> collector, Continuation<? super Unit> continuation) {
        try {
            // The repository call blocks the collecting coroutine until the response has been
            // read.
            return collector.emit(repository.loadUrl(path), continuation);
        } catch (IOException e) {
            // A failed request or a non-success response is rethrown unchecked, because invoke
            // cannot declare IOException.
            throw new UncheckedIOException(e);
        }
    }
}
