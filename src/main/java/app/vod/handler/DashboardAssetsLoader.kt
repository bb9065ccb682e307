/*
 * Builds dashboard assets from the entries that the fallback history API's evictExpired call
 * returns for the expiration time in the bundle. Entries whose metadata is an EPG entity become
 * assets through their channel, looked up in a map of the channel list keyed by id. Other entries
 * are converted with toParcelable and cast to Asset. The channel list is fetched at most once per
 * call, and only when at least one EPG entry is present.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg12.EpgAssetEntity
import app.epg7.ChannelRepository
import com.selnolix.model.Asset
import com.selnolix.model.dashboard.DashboardAsset
import playback.history.HistoryApi

class DashboardAssetsLoader : ListBundleLoader() {

    private val epgService by lazy { resolve<HistoryApi.FallbackHistoryApi>() }
    private val historyService by lazy { get<ChannelRepository.RefreshableChannelRepository>() }

    override suspend fun fetchList(args: Bundle): List<DashboardAsset>? {
        val expirationTime = args.getLong("expiration_time", 0L)

        // A null result gives an empty list, so this method never returns null.
        val dashboardItems = epgService.evictExpired(expirationTime) ?: return emptyList()

        // channels are only loaded when an EPG entry needs one
        val epgHistoryExpiredData = dashboardItems.any { it.metadata is EpgAssetEntity }
        val channels = if (epgHistoryExpiredData) {
            historyService.getChannelList().associateBy { it.id }
        } else {
            emptyMap()
        }

        return dashboardItems.mapNotNull { item ->
            val contentType = item.contentType
            val isEnabled = item.isEnabled
            when (val data = item.metadata) {
                is EpgAssetEntity -> {
                    // An EPG entry whose channel id is missing from the map is dropped from the
                    // result instead of failing the whole list.
                    val channel = channels[data.channelId] ?: return@mapNotNull null
                    val epgData = data.toAsset(channel)
                    DashboardAsset(contentType, isEnabled, epgData, item.timestamp)
                }

                else -> {
                    val dashboardData = data.toParcelable() as Asset
                    DashboardAsset(contentType, isEnabled, dashboardData, item.timestamp)
                }
            }
        }
    }
}
