package tv.evrodor.kartinatv.base.view.state;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** The loading state a view model shares with its screens: set when a load starts and when it ends. */
public final class LoadingHandler {
    private final MutableLiveData<LoadingState> loadingState = new MutableLiveData<>(new LoadingState(false));

    public LiveData<LoadingState> getLoadingState() {
        return loadingState;
    }

    public void post(boolean loading) {
        loadingState.postValue(new LoadingState(loading));
    }
}
