/*
 * Calls clearHistory on the service cache with a history id and an asset id, then maps the
 * returned progress into an AssetViewedStatus. Returns null if either id is missing or empty, or
 * if the call returns null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import com.selnolix.model.common.AssetViewedStatus
import com.selnolix.model.common.AssetViewedStatusBuilder
import vod.history.VodServiceOperations

class HistoryItemLoader : ObjectBundleLoader() {

    private val historyService by lazy { get<VodServiceOperations.ServiceCacheOperations>() }

    override suspend fun fetchObject(args: Bundle): AssetViewedStatus? {
        val historyId = args.getString("history_id", "")
        if (historyId.isNullOrEmpty()) {
            return null
        }

        val assetId = args.getString("asset_id", "")
        if (assetId.isNullOrEmpty()) {
            return null
        }

        val progress = historyService.clearHistory(historyId, assetId) ?: return null
        val profileId = progress.id
        // The progress title becomes the asset id. A null or empty progress id falls back to the
        // requested asset id as the profile id.
        return AssetViewedStatusBuilder()
            .setAssetId(progress.title)
            .setProfileId(if (profileId.isNullOrEmpty()) assetId else profileId)
            .setPosition(progress.position)
            .setDuration(progress.duration)
            .setProgress(progress.percent)
            .build()
    }
}
