/*
 * Serves as the body of a Kotlin flow. On each invoke it fetches a title's details from the
 * repository by the url it was given and emits them once. It returns emit's result so that a
 * suspended emit hands back its marker.
 */
package tv.evrodor.kartinatv.feature.vod.data;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.vod.start.dto.StartVodInfo;

/** A Start title's details by its url (VodRepository.loadVodInfo) as a flow's body: emits them once. */
public final class LoadStartVodInfoFlow implements Function2<FlowCollector<? super StartVodInfo>, Continuation<? super Unit>, Object> {
    private final VodRepository repository;
    private final String url;

    public LoadStartVodInfoFlow(Object collector, Continuation<?> continuation, VodRepository repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    @Override
    public Object invoke(FlowCollector<? super StartVodInfo> collector, Continuation<? super Unit> continuation) {
        try {
            // The url can be a path the partner supplied; the repository decides whether it goes
            // under /start.
            return collector.emit(repository.loadVodInfo(url), continuation);
        } catch (IOException e) {
            // invoke cannot throw checked exceptions, so an IOException is wrapped in
            // UncheckedIOException.
            throw new UncheckedIOException(e);
        }
    }
}
