package tv.evrodor.kartinatv.core.data.ivi;

import java.io.IOException;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import timber.log.Timber;
import tv.evrodor.kartinatv.base.dto.Resource;
import tv.evrodor.kartinatv.vod.ivi.dto.IviCategory;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;

/**
 * One collection's items load, as the ivi view model merges them: the collection (a category's
 * genre) as a row, or, when skipErrors is set, no row when the partner fails it.
 */
public final class CollectionBlocksSource implements Function2<IviCategory, Continuation<? super Flow<Resource<IviVodItem>>>, Object> {
    private final String tag;
    private final boolean skipErrors;
    private final IviRepository repository;

    public CollectionBlocksSource(Object owner, String tag, boolean skipErrors, List<?> blocks, Continuation<?> continuation, IviRepository repository) {
        this.tag = tag;
        this.skipErrors = skipErrors;
        this.repository = repository;
    }

    @Override
    public Object invoke(IviCategory block, Continuation<? super Flow<Resource<IviVodItem>>> continuation) {
        try {
            return FlowKt.flowOf(new Resource<>(block.getGenre().getId(), block.getTitle(),
                    repository.loadCatalogue(block.getId(), block.getGenre().getId())));
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "%s %s", tag, block.getTitle());
            if (!skipErrors) throw new IllegalStateException(tag + " " + block.getTitle(), e);
            return FlowKt.emptyFlow();
        }
    }
}
