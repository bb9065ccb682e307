/*
 * Completion step for the view model's row flow. It writes to the paging state through postValue
 * and reads the block list as it stands once the flow has ended.
 */
package tv.evrodor.kartinatv.vod.mediateka.fragment.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.base.view.state.PagingState;

/** Once every row has answered: the list no longer loads, and is empty when no row had items. */
final class BlocksFlowHandler implements Function3<FlowCollector<?>, Throwable, Continuation<? super Unit>, Object> {
    private final MediatekaViewModel model;

    BlocksFlowHandler(MediatekaViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    public Object invoke(FlowCollector<?> collector, Throwable cause, Continuation<? super Unit> continuation) {
        PagingState state = MediatekaViewModel.pagingStateOf(model);
        state.getLoading().postValue(false);
        state.getEmpty().postValue(model.getBlockList().getValue().isEmpty());
        // cause is null on normal completion, so only loading and empty are posted then; a failure
        // also posts its message.
        if (cause != null) state.getError().postValue(cause.getMessage());
        return Unit.INSTANCE;
    }
}
