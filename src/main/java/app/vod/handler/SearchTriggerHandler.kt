/*
 * Submits the bundle's "query" to the source repository; when the query is missing or empty the
 * method returns without calling the repository.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.search2.SourceRepository

internal class SearchTriggerHandler : UnitBundleLoader() {
    private val searchService: SourceRepository.SourceSyncRepository by lazy {
        get(SourceRepository.SourceSyncRepository::class)
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        val query = bundle.getString("query", "")
        if (query.isNullOrEmpty()) return
        searchService.submitQuery(query)
    }
}
