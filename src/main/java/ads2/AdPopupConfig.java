/*
 * Holds an ad id, empty until set, and builds a new AdPopup from the current id on each
 * createPopup call.
 */
package ads2;

import kotlin.jvm.internal.Intrinsics;

import com.selnolix.model.ads.AdPopup;

public final class AdPopupConfig {

   private String adId = "";

   public final String getAdId() {
      return this.adId;
   }

   public final void setAdId(String adId) {
      Intrinsics.checkNotNullParameter(adId, "<set-?>");
      this.adId = adId;
   }

   public final AdPopup createPopup() {
      return new AdPopup(this.adId);
   }
}
