/*
 * Runs when a Start page's row flow finishes, receiving the error if the flow failed, and settles
 * the paging state. OnGenreVodsDone extends it unchanged.
 */
package tv.evrodor.kartinatv.vod.start.viewmodel;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.base.view.state.PagingState;

/** Ends a page's load: no longer loading; empty when no row came; the error when it failed. */
class OnMainItemsDone implements Function3<FlowCollector<?>, Throwable, Continuation<? super Unit>, Object> {
    private final StartViewModel viewModel;

    OnMainItemsDone(StartViewModel viewModel, Continuation<?> continuation) {
        this.viewModel = viewModel;
    }

    @Override
    public Object invoke(FlowCollector<?> collector, Throwable error, Continuation<? super Unit> continuation) {
        // A cancelled flow posts nothing, so the paging state stays as it was.
        if (error instanceof CancellationException) return Unit.INSTANCE;
        PagingState state = StartViewModel.accessPagingState(viewModel);
        state.getLoading().postValue(false);
        // Example: a flow that ends normally with no rows posts loading false, empty true and no
        // error.
        state.getEmpty().postValue(viewModel.getVodItems().getValue().isEmpty());
        // String.valueOf posts the text "null" when the error has no message.
        if (error != null) state.getError().postValue(String.valueOf(error.getMessage()));
        return Unit.INSTANCE;
    }
}
