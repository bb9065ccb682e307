package tv.evrodor.kartinatv.content.search.filter;

import kotlinx.coroutines.flow.StateFlow;

/** What a screen's views read of its filter: the state's flows, read-only. */
public final class FilterHolder {
    private final FilterState state;

    public FilterHolder(FilterState state) {
        this.state = state;
    }

    public StateFlow<LoadingState> getLoadingState() {
        return state.getLoadingState();
    }
}
