/*
 * Turns the one ivi category given at construction into per-genre entries and emits that list
 * once; no request is made, since the genres come from the category already held.
 */
package tv.evrodor.kartinatv.core.data.ivi;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;
import tv.evrodor.kartinatv.vod.ivi.dto.IviGenre;

/** A category's collections: one per genre of the category (the category with that genre picked); emits them once. */
public final class CollectionsSource implements Function2<FlowCollector<? super List<IviCategory>>, Continuation<? super Unit>, Object> {
    private final IviCategory category;

    public CollectionsSource(Object collector, Continuation<?> continuation, IviRepository repository, IviCategory category) {
        this.category = category;
    }

    @Override
    public Object invoke(FlowCollector<? super List<IviCategory>> collector, Continuation<? super Unit> continuation) {
        List<IviCategory> collections = new ArrayList<>();
        for (IviGenre genre : category.getGenres()) {
            // Each entry keeps the parent's id and full genre list but takes one genre and its
            // title: genres Drama and Comedy give two entries titled Drama and Comedy, and no
            // genres give an empty list.
            collections.add(new IviCategory(category.getId(), genre.getTitle(), category.getGenres(), genre));
        }
        return collector.emit(collections, continuation);
    }
}
