/*
 * Singleton function used as the map step of observeWatchedMillis. It maps an AssetViewedStatus to
 * its position, converted to milliseconds.
 */
package app.playback;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.common.AssetViewedStatus;

import java.util.concurrent.TimeUnit;

final class WatchedMillisMapper extends Lambda implements Function1 {
   public static final WatchedMillisMapper INSTANCE = new WatchedMillisMapper();

   WatchedMillisMapper() {
      super(1);
   }

   @Override
   public Object invoke(Object status) {
      return this.toWatchedMillis((AssetViewedStatus)status);
   }

   public final Long toWatchedMillis(AssetViewedStatus status) {
      Intrinsics.checkNotNullParameter(status, "it");
      // The position is read as seconds: 90 becomes 90000.
      return Long.valueOf(TimeUnit.SECONDS.toMillis(status.getPosition()));
   }
}
