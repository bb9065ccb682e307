/*
 * Records watch progress for a VOD asset by reading the history id, asset id, position and
 * duration from the arguments. It fills a WatchProgress record and stores it through the service
 * cache operations with forced priority. If either id is missing or empty, the method returns
 * without storing anything.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.CachePriority
import app.base2.UnitBundleLoader
import app.clock.TimeSync
import app.vod11.SeasonRequest
import app.vod3.WatchProgress
import vod.history.VodServiceOperations.ServiceCacheOperations

class WatchHistoryAction : UnitBundleLoader() {

    private val lazyService = lazy { get2( ServiceCacheOperations::class.java) }

    fun getService() = lazyService.value

    override suspend fun fetchUnit(arguments: Bundle) {

        val assetId = arguments.getString("history_id","")

        if (assetId.isNullOrEmpty()) {

            return
        }

        val argumentValue = arguments.getString("asset_id","")

        if (argumentValue.isNullOrEmpty()) {

            return
        }

        // A missing position or duration reads as 0 and goes into the percent calculation as 0.
        val i = arguments.getLong("position")
        val argumentValue2 = arguments.getLong("duration")

        // The service tag comes from the history id, not from asset_id.
        val tag = SeasonRequest.of(assetId).serviceTag

        val watchProgress = WatchProgress()

        watchProgress.title = assetId
        watchProgress.id = argumentValue
        watchProgress.tag = tag
        watchProgress.position = i

        watchProgress.percent = WatchProgress.calculate( i  , argumentValue2 )
        watchProgress.duration = TimeSync.getInstance().currentTime

        watchProgress.status = CachePriority.Force

        val service = getService()

        service.storeDbo(  watchProgress ,  arguments , true)

        return
    }

}
