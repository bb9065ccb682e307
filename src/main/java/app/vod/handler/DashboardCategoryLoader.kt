/*
 * Turns one dashboard category into a list of DashboardAsset objects, using the bundle's category
 * id and expiration time. EPG items are converted with their channel, matched by channel id, and
 * are dropped if no channel matches. Every other item converts through toParcelable.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.epg7.ChannelRepository.RefreshableChannelRepository
import app.dashboard.assets.CategoryStore.CachedCategoryStore
import app.epg12.EpgAssetEntity
import app.base2.ListBundleLoader
import com.selnolix.model.Asset
import com.selnolix.model.dashboard.DashboardAsset

class DashboardCategoryLoader : ListBundleLoader() {

    private val dashboardService by lazy {
        serviceOf(CachedCategoryStore::class)
    }

    private val contentService by lazy {
        instanceOf(RefreshableChannelRepository::class.java)
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable>? {
        // Missing keys fall back to an empty id and an expiration time of zero, which go straight
        // to loadCategory.
        val id = bundle.getString("category_id", "")
        val expirationTime = bundle.getLong("expiration_time", 0L)

        // A null category or a null item list gives an empty list, not null.
        val loadedCategory = dashboardService.loadCategory(id, expirationTime)
            ?: return emptyList<Parcelable>()
        val items = loadedCategory.items
            ?: return emptyList<Parcelable>()

        // Channels are only fetched when an EPG item needs one.
        val channelLookup = if (items.any { it.metadata is EpgAssetEntity }) {
            // Keyed by id so each EPG item finds its channel with one map lookup. If two channels
            // share an id, the later one wins.
            contentService.getChannelList().associateBy { it.id }
        } else emptyMap()

        return items.mapNotNull { dto ->
            val asset = when (val metadata = dto.metadata) {
                is EpgAssetEntity -> channelLookup[metadata.channelId]
                    ?.let { metadata.toAsset(it) }
                    ?: return@mapNotNull null
                else -> metadata.toParcelable() as Asset
            }
            DashboardAsset(
                dto.contentType,
                dto.isEnabled,
                asset,
                dto.timestamp
            )
        }
    }
}
