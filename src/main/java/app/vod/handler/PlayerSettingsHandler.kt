/*
 * Builds an ad configuration from optional parcelable wrappers in the bundle and merges it into
 * the cached overlay store.
 */
package app.vod.handler

import android.os.Bundle
import ads.OverlayStore.CachedOverlayStore
import app.base2.CachePriority
import app.base2.UnitBundleLoader
import com.selnolix.model.ParcelableBoolean
import com.selnolix.model.ParcelableInt
import com.selnolix.model.ParcelableString
import ads2.ImaAdsConfigDbo

class PlayerSettingsHandler : UnitBundleLoader() {

    private val settingsService: CachedOverlayStore by lazy { resolve() }

    override suspend fun fetchUnit(bundle: Bundle) {
        // A key that is absent from the bundle leaves its field null.
        val admobDbo = ImaAdsConfigDbo(
            bundle.getParcelable<ParcelableBoolean?>("timelineAdsEnabled")?.value,
            bundle.getParcelable<ParcelableInt?>("cacheSizeMb")?.value,
            bundle.getParcelable<ParcelableString?>("language")?.value,
            bundle.getParcelable<ParcelableInt?>("volume")?.value,
        )
        // Force priority is set before the merge.
        admobDbo.state = CachePriority.Force
        settingsService.merge(admobDbo)
    }
}
