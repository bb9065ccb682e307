/*
 * Emits, once, ivi's categories that carry at least one genre, in the order the repository
 * returned them; the whole list is built before the single emit.
 */
package tv.evrodor.kartinatv.core.data.ivi;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;

/** The categories the screen offers as tabs: those that hold collections (genres); emits them once. */
public final class CategoriesWithCollectionsSource implements Function2<FlowCollector<? super List<IviCategory>>, Continuation<? super Unit>, Object> {
    private final IviRepository repository;

    public CategoriesWithCollectionsSource(Object collector, Continuation<?> continuation, IviRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object invoke(FlowCollector<? super List<IviCategory>> collector, Continuation<? super Unit> continuation) {
        List<IviCategory> categories = new ArrayList<>();
        try {
            for (IviCategory category : repository.loadCategories()) {
                // A category with an empty genre list is dropped: from A with two genres and B
                // with none, only A is emitted, and if none qualify an empty list is still
                // emitted.
                if (!category.getGenres().isEmpty()) categories.add(category);
            }
        } catch (IOException e) {
            // Rethrown unchecked because invoke cannot throw IOException; the emit below is then
            // never reached.
            throw new UncheckedIOException(e);
        }
        return collector.emit(categories, continuation);
    }
}
