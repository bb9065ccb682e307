/*
 * Marks an asset viewed in a history and maps each returned mark to a viewed-status parcelable.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import com.selnolix.model.common.AssetViewedStatusBuilder
import vod.history.VodServiceOperations

class ResumeHistoryTask : ListBundleLoader() {

    private val client: VodServiceOperations.ServiceCacheOperations by lazy {
        get(VodServiceOperations.ServiceCacheOperations::class.java)
    }

    override suspend fun fetchList(args: Bundle): List<Parcelable?> {
        // A missing or empty asset id or history id returns an empty list before the client is
        // called.
        val assetId = args.getString("asset_id") ?: return listOf()
        if (assetId.isEmpty()) return listOf()
        val historyId = args.getString("history_id") ?: return listOf()
        if (historyId.isEmpty()) return listOf()

        val restHistory = client.markAssetViewed(assetId, historyId)

        // Each mark's title becomes the asset id and its id the profile id; position, duration and
        // percent copy across unchanged.
        return restHistory.map { mark ->
            AssetViewedStatusBuilder()
                .setAssetId(mark.title)
                .setProfileId(mark.id)
                .setPosition(mark.position)
                .setDuration(mark.duration)
                .setProgress(mark.percent)
                .build()
        }
    }

}
