/*
 * Rewrites the watch-history entry for one asset: it finds the history id, clears the old entry,
 * then stores a new WatchProgress built from the old values or defaults.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.CachePriority
import app.base2.UnitBundleLoader
import app.clock.TimeSync
import app.vod11.SeasonRequest
import app.vod3.WatchProgress
import app.vod4.VodAssetsApi
import vod.history.VodServiceOperations
import java.util.concurrent.TimeUnit

class VodHistoryUpdater : UnitBundleLoader() {
    private val vodService by lazy { get<VodServiceOperations.ServiceCacheOperations>() }
    private val vodRecordService by lazy { get<VodAssetsApi.ByIdsApi>() }

    override suspend fun fetchUnit(extras: Bundle) {
        val id = extras.getString("asset_id", "")
        if (id.isNullOrEmpty()) return
        var historyId = extras.getString("history_id", "")
        // With no history_id given, the asset's parentId takes its place; with no parent, nothing
        // changes.
        if (historyId.isNullOrEmpty()) {
            val vodAsset = vodRecordService.getByIdWithOptions(id, checkPin = false, enrichmentLevel = 1)
            historyId = vodAsset?.parentId
            if (historyId.isNullOrEmpty()) return
        }
        // The possibly null result of clearHistory supplies the title, id, tag, position and
        // percent reused below.
        val previous = vodService.clearHistory(historyId, id)
        val watchProgress = WatchProgress()
        watchProgress.title = previous?.title.takeUnless { it.isNullOrEmpty() } ?: historyId
        watchProgress.id = previous?.id.takeUnless { it.isNullOrEmpty() } ?: id
        // With no usable tag from the old entry or the asset's season request, the method returns
        // after the history was already cleared, storing nothing.
        watchProgress.tag = previous?.tag?.takeIf { it.hasValue() }
            ?: SeasonRequest.byId(id).serviceTag.takeIf { it.hasValue() }
            ?: return
        watchProgress.position = previous?.position ?: 0L
        watchProgress.percent = previous?.percent ?: 0f
        // For example, a synced time of 1,000,000 ms gives a duration of 1,010,000.
        watchProgress.duration = TimeSync.instance.currentTime + TimeUnit.SECONDS.toMillis(10)
        watchProgress.status = CachePriority.Cms
        vodService.storeDbo(watchProgress, extras, true)
    }
}
