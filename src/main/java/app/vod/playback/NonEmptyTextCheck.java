/*
 * Predicate that passes only strings longer than zero characters. observeBackgroundPlayback uses
 * it to skip empty VOD ids and take the first non-empty one for the history update.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NonEmptyTextCheck extends Lambda implements Function1 {
   public static final NonEmptyTextCheck INSTANCE = new NonEmptyTextCheck();

   NonEmptyTextCheck() {
      super(1);
   }

   public final Boolean isNonEmpty(String it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return it.length() > 0;
   }

   @Override
   public Object invoke(Object text) {
      return this.isNonEmpty((String)text);
   }
}
