package tv.evrodor.kartinatv.base.view.state;

import androidx.lifecycle.MutableLiveData;

/** What a list screen shows besides its items: whether it loads, whether it is empty, and an error. */
public final class PagingState {
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> empty = new MutableLiveData<>(false);
    private final MutableLiveData<String> error = new MutableLiveData<>();

    public PagingState() {
    }

    /** Defaults constructor, as the TV screen builds it: every part starts at its default (not loading, not empty, no error). */
    public PagingState(Object a, Object b, Object c, Object d, Object e, Object f, int mask) {
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getEmpty() {
        return empty;
    }

    public MutableLiveData<String> getError() {
        return error;
    }
}
