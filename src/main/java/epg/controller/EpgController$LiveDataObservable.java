/*
 * Each subscription registers its own observer, so every subscriber gets a separate registration
 * and a separate removal.
 */
package epg.controller;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import androidx.lifecycle.LiveData;

// Emits the values of a LiveData; the observer is removed when the stream is cancelled.
public final class EpgController$LiveDataObservable implements ObservableOnSubscribe {
   final LiveData liveData;

   public EpgController$LiveDataObservable(LiveData liveData) {
      this.liveData = liveData;
   }

   @Override
   public final void subscribe(ObservableEmitter emitter) {
      EpgController$LiveDataObservable$EmitterObserver observer =
              new EpgController$LiveDataObservable$EmitterObserver(emitter);
      LiveData liveData = this.liveData;
      // If the LiveData already holds a value, observeForever delivers it at once, so the stream
      // starts with the current value. LiveData requires this call on the main thread.
      liveData.observeForever(observer);
      emitter.setCancellable(new EpgController$LiveDataObservable$ObserverDisposable(liveData, observer));
   }
}
