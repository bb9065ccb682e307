/*
 * Asks the source repository to refresh its sources, forced only when the bundle's "refresh" flag
 * is true, and returns each source converted with toSearchSource.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.search2.SourceRepository

internal class SearchResultsHandler : ListBundleLoader() {
    private val searchService: SourceRepository.SourceSyncRepository by lazy {
        get(SourceRepository.SourceSyncRepository::class)
    }

    override suspend fun fetchList(bundle: Bundle): List<Any?> {
        val refresh = bundle.getBoolean("refresh", false)
        return searchService.refreshSources(refresh)
            .map { it.toSearchSource() }
    }
}
