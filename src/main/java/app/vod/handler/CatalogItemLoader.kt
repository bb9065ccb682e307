/*
 * Reads an asset id and a tag from the bundle, asks the catalog service for that one item and
 * turns it into an AssetViewedStatus carrying its id, position, duration and progress.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import cache.CatalogService.CatalogServiceProvider
import com.selnolix.model.common.AssetViewedStatus
import com.selnolix.model.common.AssetViewedStatusBuilder

class CatalogItemLoader : ObjectBundleLoader() {
    private val catalogService by lazy { get<CatalogServiceProvider>() }
    override suspend fun fetchObject(bundle: Bundle): AssetViewedStatus? {
        val assetId = bundle.getString("asset_id", "")
        val tag = bundle.getString("tag", "")
        // A missing key arrives as an empty string, and a null item from the service gives null,
        // not an empty status.
        return catalogService.getItem(assetId, tag)?.let {
            AssetViewedStatusBuilder()
                .setAssetId(it.id)
                .setPosition(it.position)
                .setDuration(it.duration)
                .setProgress(it.progress)
                .build()
        }
    }
}
