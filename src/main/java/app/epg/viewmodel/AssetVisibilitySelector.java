/*
 * Singleton predicate that keeps an EPG asset only when it has an id and is not stubbed;
 * loadEpgData filters each fetched asset with it.
 */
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
   public Object invoke(Object value) {
      return this.getVisibleFlag((EpgAsset)value);
   }

   public final Boolean getVisibleFlag(EpgAsset it) {
      Intrinsics.checkNotNullParameter(it, "it");
      // Short-circuits, so isStubbed() is only asked of an asset that has an id.
      return it.hasId() && !it.isStubbed();
   }
}
