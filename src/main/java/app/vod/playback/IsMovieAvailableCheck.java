/*
 * Predicate that is true only for a movie that has an id. SeriesSelectionMapper filters with it,
 * so a series lookup runs only for a movie with an id; otherwise Series.EMPTY is emitted.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.asset2.AssetRefKt;

import com.selnolix.model.vod.Movie;

final class IsMovieAvailableCheck extends Lambda implements Function1 {
   public static final IsMovieAvailableCheck INSTANCE = new IsMovieAvailableCheck();

   IsMovieAvailableCheck() {
      super(1);
   }

   public final Boolean checkMovieAvailable(Movie it) {
      Intrinsics.checkNotNullParameter(it, "it");
      return AssetRefKt.hasId(it);
   }

   @Override
   public Object invoke(Object movie) {
      return this.checkMovieAvailable((Movie)movie);
   }
}
