/*
 * Singleton predicate used as the filter step of observeWatchedMillis. It casts its argument to
 * AssetViewedStatus and returns, as a Boolean, the result of isBefore called with 10 and 99.7.
 */
package app.playback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.common.AssetViewedStatus;

final class ViewedStatusFilter extends Lambda implements Function1 {
   public static final ViewedStatusFilter INSTANCE = new ViewedStatusFilter();

   ViewedStatusFilter() {
      super(1);
   }

   @Override
   public Object invoke(Object status) {
      return this.isWatched((AssetViewedStatus)status);
   }

   public final Boolean isWatched(AssetViewedStatus status) {
      Intrinsics.checkNotNullParameter(status, "it");
      return Boolean.valueOf(status.isBefore(10L, 99.7F));
   }
}
