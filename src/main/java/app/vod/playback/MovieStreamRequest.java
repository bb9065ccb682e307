/*
 * Maps a movie to a request for its adjacent episodes, using the movie id and PIN code captured at
 * construction. The argument is only null-checked. MovieWithPinMapper builds one instance for each
 * movie and PIN pair.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.MaybeSource;

import app.vod7.VodManager;

import com.selnolix.model.vod.Movie;

final class MovieStreamRequest extends Lambda implements Function1 {
   final Movie movie;
   final String pinCode;

   MovieStreamRequest(Movie movie, String pinCode) {
      super(1);
      this.movie = movie;
      this.pinCode = pinCode;
   }

   public final MaybeSource lookupStream(Movie it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return VodManager.fetchAdjacentEpisodes(this.movie.getId(), this.pinCode);
   }

   @Override
   public Object invoke(Object movie) {
      return this.lookupStream((Movie)movie);
   }
}
