/*
 * Adapts a broadcast callback into the ads config stream's emitter, so each received Intent
 * becomes one Unit emission and so triggers a refetch.
 */
package app.ads;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.ObservableEmitter;

import android.content.Intent;

final class ConfigChangeCallback extends Lambda implements Function1 {
   final ObservableEmitter emitter;

   ConfigChangeCallback(ObservableEmitter emitter) {
      super(1);
      this.emitter = emitter;
   }

   @Override
   public Object invoke(Object value) {
      // Casts the generic argument to Intent, so any other type throws ClassCastException.
      this.invoke((Intent)value);
      return Unit.INSTANCE;
   }

   /**
    * The Intent's contents are ignored; only its arrival matters, passed on as Unit.INSTANCE.
    */
   public final void invoke(Intent it) {
      Intrinsics.checkNotNullParameter(it, "it");
      this.emitter.onNext(Unit.INSTANCE);
   }
}
