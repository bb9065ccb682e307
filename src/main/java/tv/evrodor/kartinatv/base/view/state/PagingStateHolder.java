package tv.evrodor.kartinatv.base.view.state;

import androidx.lifecycle.LiveData;

/** What a screen reads of a paging state: whether it loads, is empty, and its error; read-only. */
public final class PagingStateHolder {
    private final PagingState state;

    public PagingStateHolder(PagingState state) {
        this.state = state;
    }

    public LiveData<Boolean> getLoading() {
        return state.getLoading();
    }

    public LiveData<Boolean> getEmpty() {
        return state.getEmpty();
    }

    public LiveData<String> getError() {
        return state.getError();
    }
}
