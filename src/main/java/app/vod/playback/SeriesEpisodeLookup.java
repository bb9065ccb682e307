/*
 * Maps an episode to a lookup of the VOD asset whose id is the episode's season name, using the
 * PIN code captured at construction. SeriesSelectionMapper casts the lookup's result to Series.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeSource;

import app.vod7.VodManager;

import com.selnolix.model.vod.Episode;

final class SeriesEpisodeLookup extends Lambda implements Function1 {
   final String pinCode;

   SeriesEpisodeLookup(String pinCode) {
      super(1);
      this.pinCode = pinCode;
   }

   public final MaybeSource findSeriesEpisode(Episode it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return VodManager.fetchVodAssetByIdWithPin(it.getSeasonName(), this.pinCode);
   }

   @Override
   public Object invoke(Object episode) {
      return this.findSeriesEpisode((Episode)episode);
   }
}
