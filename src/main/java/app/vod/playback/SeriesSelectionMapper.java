/*
 * Turns a movie and PIN code pair into a Maybe of the movie's series. A movie with an id is
 * treated as an episode, its season is looked up through SeriesEpisodeLookup, and the result is
 * cast to Series. Any failure, or a movie without an id, yields Series.EMPTY, so the presenter's
 * series stream keeps running and its subscribers always receive a series object.
 */
package app.vod.playback;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import com.selnolix.model.vod.Episode;
import com.selnolix.model.vod.Movie;
import com.selnolix.model.vod.Series;

final class SeriesSelectionMapper extends Lambda implements Function1 {
   public static final SeriesSelectionMapper INSTANCE = new SeriesSelectionMapper();

   SeriesSelectionMapper() {
      super(1);
   }

   private static final boolean isAvailable(Function1 predicate, Object movie) {
      Intrinsics.checkNotNullParameter(predicate, "$tmp0");
      Intrinsics.checkNotNullParameter(movie, "p0");
      return (Boolean)predicate.invoke(movie);
   }

   private static final MaybeSource applyLookup(Function1 lookup, Object episode) {
      Intrinsics.checkNotNullParameter(lookup, "$tmp0");
      Intrinsics.checkNotNullParameter(episode, "p0");
      return (MaybeSource)lookup.invoke(episode);
   }

   public final MaybeSource mapSeriesSelection(Pair pair) {
      Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
      Movie movie = (Movie)pair.component1();
      String pinCode = (String)pair.component2();
      Maybe movieMaybe = Maybe.just(movie);
      Function1 availability = IsMovieAvailableCheck.INSTANCE;
      // A movie that is not an Episode makes this cast fail, and the final steps turn that error
      // into Series.EMPTY.
      Maybe episodeMaybe = movieMaybe.filter(item -> isAvailable(availability, item)).cast(Episode.class);
      Function1 lookup = new SeriesEpisodeLookup(pinCode);
      // The Series cast fails for an asset of another type. onErrorComplete followed by
      // defaultIfEmpty maps every such failure and every empty result to Series.EMPTY.
      return episodeMaybe.flatMap(item -> applyLookup(lookup, item)).cast(Series.class).onErrorComplete().defaultIfEmpty(Series.EMPTY);
   }

   @Override
   public Object invoke(Object pair) {
      return this.mapSeriesSelection((Pair)pair);
   }
}
