/*
 * Builds the error-recovery step of an episode start. When fallback is enabled and the error is
 * not unavailable content, it first runs the movie fallback fetch for the captured episode,
 * ignoring that fetch's failure. In every case it then re-emits the original error, so reporting
 * downstream still happens.
 */
package app.vod.playback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import app.asset2.ErrorCode;
import app.vod7.VodManager;

import com.selnolix.cms.base.exceptions.CloudException;
import com.selnolix.model.vod.Episode;

final class PlaybackErrorRecovery extends Lambda implements Function1 {
   final boolean shouldFallback;
   final Episode episode;

   PlaybackErrorRecovery(boolean shouldFallback, Episode episode) {
      super(1);
      this.shouldFallback = shouldFallback;
      this.episode = episode;
   }

   public final MaybeSource handleError(Throwable th) {
      Intrinsics.checkNotNullParameter(th, "th");
      // For example, with shouldFallback true, any other error triggers the fallback fetch. A
      // CloudException with the unavailable-content code skips it, so its text reaches
      // ErrorMessageHandler unchanged.
      int unavailable = th instanceof CloudException && ((CloudException)th).getCode() == ErrorCode.UnavailableContent.getCode() ? 1
            : 0;
      return (this.shouldFallback && unavailable == 0 ? VodManager.fetchMovieFallback(this.episode).onErrorComplete() : Completable.complete()).andThen(Maybe.error(th));
   }

   @Override
   public Object invoke(Object error) {
      return this.handleError((Throwable)error);
   }
}
