package app.epg.viewmodel;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import com.selnolix.model.epg.EpgChannel;

final class ChannelToEpgData extends Lambda implements Function1 {
   public static final ChannelToEpgData INSTANCE = new ChannelToEpgData();

   ChannelToEpgData() {
      super(1);
   }

   @Override
   public Object invoke(Object p0) {
      return this.toEpgData((EpgChannel)p0);
   }

   /**
    * The same channel is used as both current and shown, so EpgDataConsumer applies the language
    * preference.
    */
   public final EpgViewModel.EpgData toEpgData(EpgChannel it) {
      Intrinsics.e(it, "it");
      return new EpgViewModel.EpgData(it, it, null);
   }
}
