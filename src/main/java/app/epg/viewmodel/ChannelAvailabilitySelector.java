/*
 * Singleton predicate that passes a channel only when it has an asset id.
 */
package app.epg.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgChannel;

final class ChannelAvailabilitySelector extends Lambda implements Function1 {
   public static final ChannelAvailabilitySelector INSTANCE = new ChannelAvailabilitySelector();

   ChannelAvailabilitySelector() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      return this.isAvailable((EpgChannel)value);
   }

   public final Boolean isAvailable(EpgChannel it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // In loadEpgData this filters the asset's own channel, so a channel without an asset id
      // empties the zip and the result becomes the empty EpgData.
      return it.hasAssetId();
   }
}
