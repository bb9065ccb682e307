/*
 * Pairs each watch-progress record with the shared empty Bundle and stores the whole list in the
 * cache in one call, passing false as the flag.
 */
package app.dashboard.assets

import android.os.Bundle
import app.vod3.WatchProgress
import vod.history.VodServiceOperations.ServiceCacheOperations

internal suspend fun syncBundles(
    cache: ServiceCacheOperations,
    entities: ArrayList<WatchProgress>
): Unit {
    val values = entities
        .map { dbo -> dbo to Bundle.EMPTY }
    cache.storeDboList(values, false)
}
