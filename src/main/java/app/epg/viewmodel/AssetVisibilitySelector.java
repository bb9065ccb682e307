package app.epg.viewmodel;

import Ob.Function1;

import Pb.Intrinsics;
import Pb.Lambda;

import com.selnolix.model.epg.EpgAsset;

final class AssetVisibilitySelector extends Lambda implements Function1 {
   public static final AssetVisibilitySelector INSTANCE = new AssetVisibilitySelector();

   AssetVisibilitySelector() {
      super(1);
   }

   @Override
   public Object invoke(Object p0) {
      return this.getVisibleFlag((EpgAsset)p0);
   }

   /**
    * Used as a filter, so an invisible asset ends showEpg with EpgData empty.
    */
   public final Boolean getVisibleFlag(EpgAsset it) {
      Intrinsics.e(it, "it");
      return it.isVisible();
   }
}
