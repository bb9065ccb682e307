/*
 * Predicate that passes only non-empty lists. startPlayback uses it so an empty stream list
 * completes empty, because stream selection falls back to the list's first entry.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

final class HasItemsCheck extends Lambda implements Function1 {
   public static final HasItemsCheck INSTANCE = new HasItemsCheck();

   HasItemsCheck() {
      super(1);
   }

   public final Boolean hasItems(List it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return !it.isEmpty();
   }

   @Override
   public Object invoke(Object list) {
      return this.hasItems((List)list);
   }
}
