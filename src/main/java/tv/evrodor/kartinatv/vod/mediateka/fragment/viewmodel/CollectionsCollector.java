/*
 * Collects each list of blocks the view model's flow emits and hands it to the view model's
 * loadBlocks, then may clear the loading flag.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.home.db.Block;

/** Has the rows of the opened category loaded (showLoading: whether the list shows it loads). */
final class CollectionsCollector implements Function2<List<Block>, Continuation<? super Unit>, Object> {
    private final MediatekaViewModel model;
    private final boolean showLoading;

    CollectionsCollector(MediatekaViewModel model, boolean showLoading, Continuation<?> continuation) {
        this.model = model;
        this.showLoading = showLoading;
    }

    @Override
    public Object invoke(List<Block> blocks, Continuation<? super Unit> continuation) {
        MediatekaViewModel.loadBlocks(model, blocks);
        // Runs after loadBlocks. postValue works from any thread. With showLoading true the flag
        // is left as it is here.
        if (!showLoading) MediatekaViewModel.pagingStateOf(model).getLoading().postValue(false);
        return Unit.INSTANCE;
    }
}
