/*
 * Reads a limit from the bundle and maps each catalog item the service returns into an
 * AssetViewedStatus, keeping the service's order.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import cache.CatalogService.CatalogServiceProvider
import com.selnolix.model.common.AssetViewedStatus
import com.selnolix.model.common.AssetViewedStatusBuilder

class CatalogListLoader : ListBundleLoader() {
    private val catalogService by lazy { get<CatalogServiceProvider>() }

    override suspend fun fetchList(bundle: Bundle): List<AssetViewedStatus> {
        // Without a limit key the request asks for 20 items.
        val limit = bundle.getInt("limit", 20)
        val assets = catalogService.getItems(limit)
        return assets.map {
            AssetViewedStatusBuilder()
                .setAssetId(it.id)
                .setProgress(it.progress)
                .setPosition(it.position)
                .setDuration(it.duration)
                .build()
        }
    }
}
