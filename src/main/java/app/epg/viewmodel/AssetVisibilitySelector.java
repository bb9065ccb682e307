package app.epg.viewmodel;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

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
      Intrinsics.checkNotNullParameter(it, "it");
      return it.hasId() && !it.isStubbed();
   }
}
