/*
 * Serves as a flow body that asks MediatekaRepository for the collections of the one category
 * given at construction and emits the result as a single list of Block rows.
 */
package tv.evrodor.kartinatv.core.data.repository;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.home.db.Block;
import tv.evrodor.kartinatv.mediateka.data.repository.MediatekaRepository;
import tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaCategory;

/** A category's collections load: emits its rows (their items not fetched yet) once. */
public final class CategoryCollectionsRequest implements Function2<FlowCollector<? super List<Block>>, Continuation<? super Unit>, Object> {
    private final MediatekaRepository repository;
    private final MediatekaCategory category;

    public CategoryCollectionsRequest(Object collector, Continuation<?> continuation, MediatekaRepository repository, MediatekaCategory category) {
        this.repository = repository;
        this.category = category;
    }

    @Override
    public Object invoke(FlowCollector<? super List<Block>> collector, Continuation<? super Unit> continuation) {
        // Unlike the other loads here there is no wrapping: loadCollections declares no checked
        // exception, so any failure it raises propagates out of the flow unchanged.
        return collector.emit(repository.loadCollections(category), continuation);
    }
}
