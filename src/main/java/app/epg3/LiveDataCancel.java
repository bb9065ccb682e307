/*
 * Cancellable that detaches a given observer from a LiveData when the Rx subscription ends;
 * LiveData requires removeObserver to run on the main thread.
 */
package app.epg3;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import io.reactivex.functions.Cancellable;

public final class LiveDataCancel implements Cancellable {
    final LiveData liveData;
    final Observer observer;

    public LiveDataCancel(LiveData liveData, Observer observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @Override
    public final void cancel() {
        this.liveData.removeObserver(this.observer);
    }
}
