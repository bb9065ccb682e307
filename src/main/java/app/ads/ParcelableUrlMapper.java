/*
 * Stateless shared function that unwraps a ParcelableString to its String value. The IMA timeline
 * tag URL lookup maps its remote result through it.
 */
package app.ads;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.ParcelableString;

final class ParcelableUrlMapper extends Lambda implements Function1 {
   public static final ParcelableUrlMapper INSTANCE = new ParcelableUrlMapper();

   ParcelableUrlMapper() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      return this.invoke((ParcelableString)value);
   }

   public final String invoke(ParcelableString it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return it.getValue();
   }
}
