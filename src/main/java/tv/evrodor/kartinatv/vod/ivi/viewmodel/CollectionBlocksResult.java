/*
 * Appends each loaded row to the view model's row list and turns the loading flag off, so rows
 * appear one at a time as they arrive.
 */
package tv.evrodor.kartinatv.vod.ivi.viewmodel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import tv.evrodor.kartinatv.base.dto.Resource;
import tv.evrodor.kartinatv.vod.ivi.dto.IviVodItem;

/** Adds a loaded row (a collection's or the main page's) to the list, after the rows already shown. */
final class CollectionBlocksResult implements Function2<Resource<IviVodItem>, Continuation<? super Unit>, Object> {
    private final IviViewModel viewModel;

    CollectionBlocksResult(IviViewModel viewModel, Continuation<?> continuation) {
        this.viewModel = viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Resource<IviVodItem> row, Continuation<? super Unit> continuation) {
        MutableStateFlow<ArrayList<Resource<IviVodItem>>> rows = IviViewModel.getVodItemsState(viewModel);
        // A new list is built because a MutableStateFlow emits only when the new value differs
        // from the old one; adding to the held list in place would leave collectors without an
        // update. For example, with two rows shown, a third arrives and a three-row copy is set.
        ArrayList<Resource<IviVodItem>> next = new ArrayList<>(rows.getValue());
        next.add(row);
        rows.setValue(next);
        // Loading is switched off after the first row, even while later rows are still loading.
        IviViewModel.getBaseViewState(viewModel).getLoading().postValue(false);
        return Unit.INSTANCE;
    }
}
