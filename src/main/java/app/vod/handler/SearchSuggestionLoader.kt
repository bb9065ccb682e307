package app.vod.handler

import android.os.Bundle
import app.asset2.toParcelableString
import app.base2.ListBundleLoader
import app.search2.SourceRepository

class SearchSuggestionLoader : ListBundleLoader() {
    private val searchService by lazy { resolve<SourceRepository.SourceSyncRepository>() }

    override suspend fun fetchList(extras: Bundle): List<String> {
        // A missing query becomes an empty string.
        val query = extras.getString("query", "")
        // A missing limit is passed on as -1.
        val limit = extras.getInt("limit", -1)

        return searchService.search(query, limit).map {
            it.toParcelableString()
        }
    }
}
