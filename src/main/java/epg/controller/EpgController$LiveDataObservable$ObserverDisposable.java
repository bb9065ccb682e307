/*
 * Removes a LiveData observer when the Rx stream that it feeds is cancelled or disposed.
 */
package epg.controller;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import io.reactivex.functions.Cancellable;

public final class EpgController$LiveDataObservable$ObserverDisposable implements Cancellable {
   final LiveData liveData;
   final Observer observer;

   public EpgController$LiveDataObservable$ObserverDisposable(LiveData liveData, Observer observer) {
      this.liveData = liveData;
      this.observer = observer;
   }

   @Override
   public final void cancel() {
      // An observer added with observeForever stays registered until it is removed here, which
      // also keeps the emitter reachable.
      this.liveData.removeObserver(this.observer);
   }
}
