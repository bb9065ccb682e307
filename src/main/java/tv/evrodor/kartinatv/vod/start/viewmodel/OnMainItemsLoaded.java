/*
 * Collects each row response of a Start page's flow. Good rows are appended to the view model's
 * rows and failures are posted to the paging state. OnGenreVodsLoaded extends it unchanged.
 */
package tv.evrodor.kartinatv.vod.start.viewmodel;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;
import tv.evrodor.kartinatv.base.dto.Resource;
import tv.evrodor.kartinatv.common.ApiResponse;
import tv.evrodor.kartinatv.vod.start.dto.StartVodItem;

/** Adds a loaded row to the list, after the rows already shown; a failed row is the page's error. */
class OnMainItemsLoaded implements Function2<ApiResponse<Resource<StartVodItem>>, Continuation<? super Unit>, Object> {
    private final StartViewModel viewModel;

    OnMainItemsLoaded(StartViewModel viewModel, Continuation<?> continuation) {
        this.viewModel = viewModel;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(ApiResponse<Resource<StartVodItem>> row, Continuation<? super Unit> continuation) {
        // With no data, the rows and the loading flag stay as they were. A missing error is posted
        // as "null".
        if (row.getData() == null) {
            StartViewModel.accessPagingState(viewModel).getError().postValue(String.valueOf(row.getError()));
            return Unit.INSTANCE;
        }
        MutableStateFlow<ArrayList<Resource<StartVodItem>>> rows = StartViewModel.accessVodItems(viewModel);
        // A new list is built because a MutableStateFlow emits only a value unequal to its current
        // one. Example: [A, B] plus C sets [A, B, C].
        ArrayList<Resource<StartVodItem>> next = new ArrayList<>(rows.getValue());
        next.add(row.getData());
        rows.setValue(next);
        // Cleared after the first row, so the list shows while later rows still arrive.
        StartViewModel.accessPagingState(viewModel).getLoading().postValue(false);
        return Unit.INSTANCE;
    }
}
