/*
 * Acts as the body of a Kotlin flow. When collected, it loads a catalogue item's details from
 * MediatekaRepository by the item's url and emits them once. An I/O failure propagates as an
 * unchecked exception, so nothing is emitted in that case.
 */
package tv.evrodor.kartinatv.feature.media.repository;

import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaInfo;

/** A catalogue item's details load (by the item's link): emits its details once. */
public final class VodInfoRequest implements Function2<FlowCollector<? super MediatekaInfo>, Continuation<? super Unit>, Object> {
    private final MediatekaRepository repository;
    private final String url;

    /**
     * The collector and continuation arguments are ignored; invoke receives the ones it actually
     * uses.
     */
    public VodInfoRequest(Object collector, Continuation<?> continuation, MediatekaRepository repository, String url) {
        this.repository = repository;
        this.url = url;
    }

    @Override
    public Object invoke(FlowCollector<? super MediatekaInfo> collector, Continuation<? super Unit> continuation) {
        try {
            // Returning emit's result lets the flow suspend while the collector handles the value.
            return collector.emit(repository.loadInfo(url), continuation);
        } catch (IOException e) {
            // The checked exception is wrapped because Function2.invoke cannot throw it;
            // collectors see it as the flow's failure.
            throw new UncheckedIOException(e);
        }
    }
}
