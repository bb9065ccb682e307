/*
 * Clears the search repository's cache when run; the bundle is not read.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.search2.SourceRepository

class SearchSyncer : UnitBundleLoader() {
    private val searchService by lazy { resolve<SourceRepository.SourceSyncRepository>() }

    override suspend fun fetchUnit(extras: Bundle) {
        searchService.clearCache()
    }
}
