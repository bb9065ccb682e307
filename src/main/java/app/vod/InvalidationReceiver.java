/*
 * Turns broadcast intents into stream signals for the emitter captured at construction;
 * VodServiceClient creates one per subscription to its shared invalidation stream.
 */
package app.vod;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.ObservableEmitter;

import android.content.Intent;

final class InvalidationReceiver extends Lambda implements Function1 {
   final ObservableEmitter emitter;

   InvalidationReceiver(ObservableEmitter emitter) {
      super(1);
      this.emitter = emitter;
   }

   @Override
   public Object invoke(Object intent) {
      // A non-Intent argument throws ClassCastException before anything is emitted.
      this.onInvalidated((Intent)intent);
      return Unit.INSTANCE;
   }

   /**
    * Each matching broadcast passes Unit.INSTANCE to the emitter; the intent's contents are never read.
    */
   public final void onInvalidated(Intent it) {
      Intrinsics.checkNotNullParameter(it, "it");
      this.emitter.onNext(Unit.INSTANCE);
   }
}
