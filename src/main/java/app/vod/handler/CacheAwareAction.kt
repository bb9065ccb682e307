/*
 * Fetches update data through the sync API and converts it to UpdateData, returning null when the
 * API yields nothing.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import com.selnolix.model.update.UpdateData
import app.update2.SyncApi

class CacheAwareAction : ObjectBundleLoader() {

    private val lazyService = lazy { get(SyncApi::class) }

    private fun getService(): SyncApi = lazyService.value

    override suspend fun fetchObject(arguments: Bundle): UpdateData? {

        // A missing from_cache flag defaults to true, so the cached path is used unless a caller
        // passes false.
        val fromCache = arguments.getBoolean("from_cache", true)

        return getService().fetchUpdate(fromCache)?.toUpdateData()

    }

}
