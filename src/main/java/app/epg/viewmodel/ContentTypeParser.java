/*
 * Singleton that turns the stored content_type text back into a list kind for the mapped
 * preference.
 */
package app.epg.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.epg12.EpgListKind;
import app.ext.EnumKt;

final class ContentTypeParser extends Lambda implements Function1 {
   public static final ContentTypeParser INSTANCE = new ContentTypeParser();

   ContentTypeParser() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      return this.parseContentType((String)value);
   }

   public final EpgListKind parseContentType(String it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // Ordinary is the fallback handed to toEnumOrDefault, the same kind the preference uses as
      // its default.
      return (EpgListKind)EnumKt.toEnumOrDefault(it, EpgListKind.Ordinary);
   }
}
