/*
 * Maps an episode to a one-shot request for its stream list, using the episode and PIN code
 * captured at construction. The startPlayback chain applies it right after the availability
 * filter.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.SingleSource;

import app.vod7.VodManager;

import com.selnolix.model.vod.Episode;

final class EpisodeStreamRequest extends Lambda implements Function1 {
   final Episode episode;
   final String pinCode;

   EpisodeStreamRequest(Episode episode, String pinCode) {
      super(1);
      this.episode = episode;
      this.pinCode = pinCode;
   }

   public final SingleSource lookupEpisodeStream(Episode it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // Uses the captured episode's id; the argument is only null-checked. singleOrError turns the
      // fetch into a Single that fails if it emits no list or more than one.
      return VodManager.fetchStreams(this.episode.getId(), this.pinCode).singleOrError();
   }

   @Override
   public Object invoke(Object episode) {
      return this.lookupEpisodeStream((Episode)episode);
   }
}
