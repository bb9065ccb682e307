/*
 * Singleton that turns a list kind into its enum constant name; it is the write side of the
 * content_type preference, and ContentTypeParser reads that text back.
 */
package app.epg.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.epg12.EpgListKind;

final class ContentTypeNamer extends Lambda implements Function1 {
   public static final ContentTypeNamer INSTANCE = new ContentTypeNamer();

   ContentTypeNamer() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      return this.nameOf((EpgListKind)value);
   }

   public final String nameOf(EpgListKind it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return it.name();
   }
}
