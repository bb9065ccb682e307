/*
 * Cancellation hook for the stripe stream. When the emitter is disposed it removes the observer
 * from the LiveData, so the LiveData stops holding it.
 */
package app.epg2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import io.reactivex.functions.Cancellable;

public final class StripeListCancellable implements Cancellable {
    final LiveData liveData;
    final Observer observer;

    public StripeListCancellable(LiveData liveData, Observer observer) {
        this.liveData = liveData;
        this.observer = observer;
    }

    @Override
    public final void cancel() {
        liveData.removeObserver(observer);
    }
}
