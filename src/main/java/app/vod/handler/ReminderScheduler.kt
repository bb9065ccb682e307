/*
 * Records a playback on the fallback history API from the bundle's id, asset type, start time and
 * tag.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.asset2.AssetType
import playback.history.HistoryApi

class ReminderScheduler : UnitBundleLoader() {

    private val reminderService by lazy { get<HistoryApi.FallbackHistoryApi>() }

    override suspend fun fetchUnit(args: Bundle) {
        val id = args.getString("id", "")
        // A missing asset type becomes "Unknown" before AssetType.fromName, and a missing start
        // time becomes 0.
        val assetType = args.getString("assetType") ?: "Unknown"
        val startTime = args.getLong("startTime", 0L)
        val tag = args.getString("tag", "")

        val type = AssetType.fromName(assetType)
        reminderService.recordPlayback(id, type, startTime, tag)
    }
}
