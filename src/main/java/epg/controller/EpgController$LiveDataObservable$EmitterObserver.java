package epg.controller;

import Za.o_2;

import androidx.lifecycle.Observer;

public final class EpgController$LiveDataObservable$EmitterObserver implements Observer {
   final o_2 emitter;

   public EpgController$LiveDataObservable$EmitterObserver(o_2 emitter) {
      this.emitter = emitter;
   }

   @Override
   public final void onChanged(Object value) {
      // Null values are dropped, so EpgController$StateCombiner never unboxes a null Boolean.
      if (value != null) {
         this.emitter.e(value);
      }

   }
}
