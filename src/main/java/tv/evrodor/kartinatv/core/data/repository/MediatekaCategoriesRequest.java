/*
 * Serves as a flow body that loads the catalogue's categories for a promo through
 * MediatekaRepository and emits them in one list.
 */
package tv.evrodor.kartinatv.core.data.repository;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory;

/** The catalogue's categories load: emits them once. */
public final class MediatekaCategoriesRequest implements Function2<FlowCollector<? super List<MediatekaCategory>>, Continuation<? super Unit>, Object> {
    private final MediatekaRepository repository;
    /**
     * The promo given at construction, passed unchanged to loadCategories each time the flow body
     * runs.
     */
    private final String promo;

    public MediatekaCategoriesRequest(Object collector, Continuation<?> continuation, MediatekaRepository repository, String promo) {
        this.repository = repository;
        this.promo = promo;
    }

    @Override
    public Object invoke(FlowCollector<? super List<MediatekaCategory>> collector, Continuation<? super Unit> continuation) {
        try {
            return collector.emit(repository.loadCategories(promo), continuation);
        } catch (IOException e) {
            // invoke cannot declare IOException, so a failed load leaves as UncheckedIOException
            // and no list is emitted.
            throw new UncheckedIOException(e);
        }
    }
}
