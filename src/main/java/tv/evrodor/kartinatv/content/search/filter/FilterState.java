package tv.evrodor.kartinatv.content.search.filter;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The state of a search screen's filter: whether the searches have ended, and the query they ran
 * for. Bits of mask give a null argument its default (1 the loading state, 2 the query, 4 unused).
 */
public final class FilterState {
    private final MutableStateFlow<LoadingState> loadingState;
    private final MutableStateFlow<String> query;

    public FilterState(MutableStateFlow<LoadingState> loadingState, MutableStateFlow<String> query, Object unused, int mask) {
        this.loadingState = (mask & 1) != 0 || loadingState == null ? StateFlowKt.MutableStateFlow(new LoadingState(true)) : loadingState;
        this.query = (mask & 2) != 0 || query == null ? StateFlowKt.MutableStateFlow("") : query;
    }

    public MutableStateFlow<LoadingState> getLoadingState() {
        return loadingState;
    }

    public MutableStateFlow<String> getQuery() {
        return query;
    }
}
