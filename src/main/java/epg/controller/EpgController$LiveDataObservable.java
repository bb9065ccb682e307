package epg.controller;

import Za.o_2;
import Za.p_2;

import androidx.lifecycle.LiveData;

// Emits the values of a LiveData; the observer is removed when the stream is cancelled.
public final class EpgController$LiveDataObservable implements p_2 {
   final LiveData liveData;

   public EpgController$LiveDataObservable(LiveData liveData) {
      this.liveData = liveData;
   }

   @Override
   public final void a(o_2 emitter) {
      EpgController$LiveDataObservable$EmitterObserver observer =
              new EpgController$LiveDataObservable$EmitterObserver(emitter);
      LiveData liveData = this.liveData;
      // observeForever is not tied to a lifecycle, so the ObserverDisposable handed to the emitter
      // is the only thing that removes this observer.
      liveData.observeForever(observer);
      emitter.d(new EpgController$LiveDataObservable$ObserverDisposable(liveData, observer));
   }
}
