/*
 * Receives the loaded ivi item, sets it on the details view model's item state, and then hands it
 * to loadSeasonsIfNeeded.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;

/** Takes the loaded item: the details show it, and a compilation gets its seasons. */
final class InfoResultAction implements Function2<IviVodItem, Continuation<? super Unit>, Object> {
    private final IviDetailsViewModel viewModel;
    private final boolean ignoreCache;

    InfoResultAction(IviDetailsViewModel viewModel, boolean ignoreCache, Continuation<?> continuation) {
        this.viewModel = viewModel;
        this.ignoreCache = ignoreCache;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(IviVodItem item, Continuation<? super Unit> continuation) {
        // The item state is set before the season load is asked for, so the details can show the
        // item before its seasons are loaded.
        IviDetailsViewModel.access$getVodItemState(viewModel).setValue(item);
        viewModel.loadSeasonsIfNeeded(item);
        return Unit.INSTANCE;
    }
}
