/*
 * Cancellable registered by LiveDataFlow that removes its observer from the LiveData once the
 * subscription is disposed; removeObserver must run on the main thread.
 */
package app.epg3;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import io.reactivex.functions.Cancellable;

public final class LiveDataFlowCancel implements Cancellable {
    final LiveData liveData;
    final Observer observer;

    public LiveDataFlowCancel(LiveData liveData, Observer observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @Override
    public final void cancel() {
        this.liveData.removeObserver(this.observer);
    }
}
