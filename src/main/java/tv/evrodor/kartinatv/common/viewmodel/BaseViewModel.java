package tv.evrodor.kartinatv.common.viewmodel;

import androidx.lifecycle.ViewModel;

import tv.evrodor.kartinatv.base.view.state.PagingState;

/**
 * Base of the TV screen's view model: a default paging state, and setters of a paging state's
 * loading, empty and error parts (posted, so loaders on any thread may call them).
 */
public abstract class BaseViewModel extends ViewModel {
    private final PagingState defaultPagingState = new PagingState();

    public final PagingState getDefaultPagingState() {
        return defaultPagingState;
    }

    /** A load starts: the default state shows loading and no error. */
    protected final void onLoadStarted() {
        setLoading(true, defaultPagingState);
        defaultPagingState.getError().postValue(null);
    }

    protected final void setLoading(boolean loading, PagingState state) {
        state.getLoading().postValue(loading);
    }

    protected final void setEmpty(boolean empty, PagingState state) {
        state.getEmpty().postValue(empty);
    }

    /** The load failed: its message shows, and it no longer loads. */
    protected final void showError(String message, PagingState state) {
        state.getError().postValue(message);
        state.getLoading().postValue(false);
    }
}
