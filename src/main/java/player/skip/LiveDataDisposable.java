/*
 * Removes the stored observer from the stored LiveData when an Rx subscription is cancelled, so an
 * observeForever registration ends with its subscriber.
 */
package player.skip;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import io.reactivex.functions.Cancellable;

public final class LiveDataDisposable implements Cancellable {

    final LiveData liveData;
    final Observer observer;

    @Override
    public void cancel() {
        liveData.removeObserver(observer);
    }

    public LiveDataDisposable(LiveData liveData, Observer observer){
        this.liveData = liveData;
        this.observer = observer;
    }

}
