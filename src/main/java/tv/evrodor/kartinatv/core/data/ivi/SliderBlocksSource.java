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
 * One row of ivi's main page, as the ivi view model merges them: the slider (id -4: the partner
 * has no slider feed here, so no row), all items (id -3), or a category's items; when skipErrors
 * is set, no row when the partner fails it.
 */
public final class SliderBlocksSource implements Function2<IviCategory, Continuation<? super Flow<Resource<IviVodItem>>>, Object> {
    private final String tag;
    private final boolean skipErrors;
    private final IviRepository repository;

    public SliderBlocksSource(Object owner, String tag, boolean skipErrors, List<?> blocks, Continuation<?> continuation, IviRepository repository) {
        this.tag = tag;
        this.skipErrors = skipErrors;
        this.repository = repository;
    }

    @Override
    public Object invoke(IviCategory block, Continuation<? super Flow<Resource<IviVodItem>>> continuation) {
        if (block.getId() == -4) return FlowKt.emptyFlow();
        try {
            return FlowKt.flowOf(new Resource<>(block.getId(), block.getTitle(), repository.loadCatalogue(Math.max(0, block.getId()), 0)));
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "%s %s", tag, block.getTitle());
            if (!skipErrors) throw new IllegalStateException(tag + " " + block.getTitle(), e);
            return FlowKt.emptyFlow();
        }
    }
}
