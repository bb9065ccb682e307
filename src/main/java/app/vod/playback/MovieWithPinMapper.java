/*
 * Turns a movie and PIN code pair into a Maybe of the movie's adjacent episodes. IsMovieAvailable
 * filters the movie, and MovieStreamRequest then fetches its neighbours. A filtered-out movie or a
 * failed fetch yields the empty AdjacentEpisodes instead. The presenter feeds this mapper through
 * switchMapMaybe.
 */
package app.vod.playback;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import com.selnolix.model.vod.AdjacentEpisodes;
import com.selnolix.model.vod.Movie;

final class MovieWithPinMapper extends Lambda implements Function1 {
   public static final MovieWithPinMapper INSTANCE = new MovieWithPinMapper();

   MovieWithPinMapper() {
      super(1);
   }

   private static final boolean isAvailable(Function1 predicate, Object movie) {
      Intrinsics.checkNotNullParameter(predicate, "$tmp0");
      Intrinsics.checkNotNullParameter(movie, "p0");
      return (Boolean)predicate.invoke(movie);
   }

   private static final MaybeSource applyRequest(Function1 request, Object movie) {
      Intrinsics.checkNotNullParameter(request, "$tmp0");
      Intrinsics.checkNotNullParameter(movie, "p0");
      return (MaybeSource)request.invoke(movie);
   }

   public final MaybeSource mapWithPin(Pair pair) {
      Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
      Movie movie = (Movie)pair.component1();
      String pinCode = (String)pair.component2();
      Maybe movieMaybe = Maybe.just(movie);
      Function1 availability = IsMovieAvailable.INSTANCE;
      Maybe availableMovie = movieMaybe.filter(item -> isAvailable(availability, item));
      Function1 request = new MovieStreamRequest(movie, pinCode);
      // The order matters. onErrorComplete first turns a failed fetch into an empty completion,
      // and defaultIfEmpty then replaces that with the empty value. The presenter's
      // adjacent-episode stream therefore gets a value whose previous and next have no id, which
      // disables both menu actions, instead of an error ending the switchMapMaybe.
      return availableMovie.flatMap(item -> applyRequest(request, item)).onErrorComplete().defaultIfEmpty(AdjacentEpisodes.Companion.getEmpty());
   }

   @Override
   public Object invoke(Object pair) {
      return this.mapWithPin((Pair)pair);
   }
}
