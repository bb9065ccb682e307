/*
 * Builds one history record from the bundle's asset id, tag, position and duration and saves it
 * through the catalog service with a forced cache priority.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.CachePriority
import app.base2.UnitBundleLoader
import app.clock.TimeSync
import app.epg12.EpgHistoryDbo
import cache.CatalogService

class SaveProgressTask : UnitBundleLoader() {

    private val client: CatalogService.CatalogServiceProvider by lazy {
        get(CatalogService.CatalogServiceProvider::class.java)
    }

    override suspend fun fetchUnit(argument: Bundle) {
        val assetId = argument.getString("asset_id", "")
        val tag = argument.getString("tag", "")
        val position = argument.getLong("position")
        val duration = argument.getLong("duration")
        // Progress is a truncated whole percentage: position 30000 of duration 120000 gives 25; a
        // zero duration gives 0 instead of dividing by zero.
        val progress = if (duration != 0L) ((position.toDouble() / duration) * 100).toLong() else 0L

        val restHistory = EpgHistoryDbo().apply {
            id = assetId
            title = tag
            this.progress = progress.toFloat()
            this.position = position
            this.duration = TimeSync.getInstance().currentTime
            type = CachePriority.Force
        }

        client.saveProgress(listOf(restHistory))
    }

}
