/*
 * Handles each EpgData that showEpg loads: it starts playback of the loaded channel or pauses the
 * player, using the shouldPlay flag fixed when showEpg built it.
 */
package app.epg.viewmodel;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EpgDataConsumer extends Lambda implements Function1 {
   final boolean shouldPlay;
   final EpgViewModel viewModel;

   EpgDataConsumer(boolean shouldPlay, EpgViewModel viewModel) {
      super(1);
      this.shouldPlay = shouldPlay;
      this.viewModel = viewModel;
   }

   @Override
   public Object invoke(Object value) {
      this.onEpgData((EpgViewModel.EpgData)value);
      return Unit.INSTANCE;
   }

   public final void onEpgData(EpgViewModel.EpgData data) {
      // Playing needs both an asset id on the channel and shouldPlay; any other case pauses
      // instead.
      if (data.getChannel().hasAssetId() && this.shouldPlay) {
         // The channel's hidden flag becomes closeEpg, and applyLanguagePreference is true only
         // when the loaded channel equals the selected one.
         this.viewModel.playChannel(data.getChannel(), data.getAsset(), data.getChannel().isHidden(), Intrinsics.areEqual(data.getChannel(), data.getCurrentChannel()), false);
      } else {
         this.viewModel.pausePlayer();
      }

   }
}
