/*
 * Forwards each non-null LiveData value to an RxJava emitter.
 */
package epg.controller;

import io.reactivex.ObservableEmitter;

import androidx.lifecycle.Observer;

public final class EpgController$LiveDataObservable$EmitterObserver implements Observer {
   final ObservableEmitter emitter;

   public EpgController$LiveDataObservable$EmitterObserver(ObservableEmitter emitter) {
      this.emitter = emitter;
   }

   @Override
   public final void onChanged(Object value) {
      // Null values are dropped because RxJava 2 does not accept null items.
      if (value != null) {
         this.emitter.onNext(value);
      }

   }
}
