package app.ads;

import Bb.J_2;

import Ob.l_2;

import Pb.t_2;
import Pb.v_2;

import Za.o_2;

import android.content.Intent;

final class ConfigChangeCallback extends v_2 implements l_2 {
   final o_2 emitter;

   ConfigChangeCallback(o_2 emitter) {
      super(1);
      this.emitter = emitter;
   }

   @Override
   public Object a(Object value) {
      this.invoke((Intent)value);
      return J_2.a;
   }

   /**
    * The Intent's contents are ignored; only its arrival matters, passed on as J_2.a.
    */
   public final void invoke(Intent it) {
      t_2.e(it, "it");
      this.emitter.e(J_2.a);
   }
}
