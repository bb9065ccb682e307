/*
 * Singleton mapping that wraps the selected channel into EpgData when loadEpgData gets an empty
 * id.
 */
package app.epg.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.selnolix.model.epg.EpgChannel;

final class ChannelToEpgData extends Lambda implements Function1 {
   public static final ChannelToEpgData INSTANCE = new ChannelToEpgData();

   ChannelToEpgData() {
      super(1);
   }

   @Override
   public Object invoke(Object value) {
      return this.toEpgData((EpgChannel)value);
   }

   public final EpgViewModel.EpgData toEpgData(EpgChannel it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // The one channel fills both currentChannel and channel, and asset stays null, because this
      // path loads no asset.
      return new EpgViewModel.EpgData(it, it, null);
   }
}
