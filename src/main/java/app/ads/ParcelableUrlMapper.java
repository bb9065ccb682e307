package app.ads;

import Ob.l_2;

import Pb.t_2;
import Pb.v_2;

import com.selnolix.model.ParcelableString;

final class ParcelableUrlMapper extends v_2 implements l_2 {
   public static final ParcelableUrlMapper INSTANCE = new ParcelableUrlMapper();

   ParcelableUrlMapper() {
      super(1);
   }

   /**
    * Untyped entry point; a value that is not a ParcelableString fails the cast with
    * ClassCastException.
    */
   @Override
   public Object a(Object value) {
      return this.invoke((ParcelableString)value);
   }

   public final String invoke(ParcelableString it) {
      t_2.e(it, "it");
      return it.getValue();
   }
}
