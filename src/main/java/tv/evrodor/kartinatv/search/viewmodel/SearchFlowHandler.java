/*
 * Acts as a flow completion handler: it sets the filter state's loading state to a new
 * LoadingState(true) and returns Unit.
 */
package tv.evrodor.kartinatv.search.viewmodel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;
import kotlinx.coroutines.flow.FlowCollector;
import tv.evrodor.kartinatv.content.search.filter.LoadingState;

/** Marks the search finished once every type's search has ended (or the search was cancelled). */
final class SearchFlowHandler implements Function3<FlowCollector<?>, Throwable, Continuation<? super Unit>, Object> {
    private final SearchViewModel model;

    SearchFlowHandler(SearchViewModel model, Continuation<?> continuation) {
        this.model = model;
    }

    @Override
    public Object invoke(FlowCollector<?> collector, Throwable cause, Continuation<? super Unit> continuation) {
        // cause is not read, so a normal end, an error and a cancellation all leave the same
        // state.
        SearchViewModel.access$getFilterState(model).getLoadingState().setValue(new LoadingState(true));
        return Unit.INSTANCE;
    }
}
