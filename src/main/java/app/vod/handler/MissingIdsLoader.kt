/*
 * Looks up viewed statuses for a list of ids in two passes, first with the "teleteka" argument and
 * then with an empty argument for the ids the first pass missed. Both results are merged and
 * mapped to AssetViewedStatus.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import cache.CatalogService.CatalogServiceProvider
import com.selnolix.model.common.AssetViewedStatus
import com.selnolix.model.common.AssetViewedStatusBuilder

class MissingIdsLoader : ListBundleLoader() {
    private val catalogService by lazy { resolve<CatalogServiceProvider>() }
    override suspend fun fetchList(bundle: Bundle): List<AssetViewedStatus> {
        // A missing or empty id list skips both lookups and falls through to the empty list at the
        // end.
        bundle.getStringArrayList("ids")
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val assets = catalogService
                    .getItemsByIds(it, "teleteka")
                    .toMutableList()
                // A set of the returned ids keeps the membership check below cheap per requested
                // id.
                val foundIds = assets.mapTo(HashSet()) { asset ->
                    asset.id
                }
                // Ids without a result in the first lookup are requested again with an empty second argument
                val ids = it.filterNot { id -> foundIds.contains(id) }
                if (ids.isNotEmpty()) {
                    val assets2 = catalogService.getItemsByIds(ids, "")
                    assets.addAll(assets2)
                }
                // First-pass results come before second-pass ones; if both passes found nothing,
                // this is skipped and emptyList is returned.
                if (assets.isNotEmpty()) {
                    return assets.map {
                        AssetViewedStatusBuilder()
                            .setAssetId(it.id)
                            .setPosition(it.position)
                            .setDuration(it.duration)
                            .setProgress(it.progress)
                            .build()
                    }

                }
            }
        return emptyList()
    }
}
