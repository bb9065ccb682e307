package app.vod;

import Bb.J_2;

import Ob.l_2;

import Pb.t_2;
import Pb.v_2;

import Za.o_2;

import android.content.Intent;

final class InvalidationReceiver extends v_2 implements l_2 {
   final o_2 emitter;

   InvalidationReceiver(o_2 emitter) {
      super(1);
      this.emitter = emitter;
   }

   @Override
   public Object a(Object intent) {
      this.onInvalidated((Intent)intent);
      return J_2.a;
   }

   /**
    * Each matching broadcast passes J_2.a to the emitter; the intent's contents are never read.
    */
   public final void onInvalidated(Intent it) {
      t_2.e(it, "it");
      this.emitter.e(J_2.a);
   }
}
