/*
 * Predicate that is true only for an episode that has an id. The next and previous episode start
 * uses it as a filter, so an episode without an id completes empty instead of requesting streams.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.asset2.AssetRefKt;

import com.selnolix.model.vod.Episode;

final class EpisodeAvailability extends Lambda implements Function1 {
   public static final EpisodeAvailability INSTANCE = new EpisodeAvailability();

   EpisodeAvailability() {
      super(1);
   }

   public final Boolean checkAvailable(Episode it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return AssetRefKt.hasId(it);
   }

   @Override
   public Object invoke(Object episode) {
      return this.checkAvailable((Episode)episode);
   }
}
