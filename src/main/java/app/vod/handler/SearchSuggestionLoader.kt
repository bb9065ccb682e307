/*
 * Runs a search for the bundle's "query" and returns each hit's string form wrapped as a
 * ParcelableString, in the order search returns them.
 */
package app.vod.handler

import android.os.Bundle
import app.asset2.toParcelableString
import app.base2.ListBundleLoader
import app.search2.SourceRepository
import com.selnolix.model.ParcelableString

class SearchSuggestionLoader : ListBundleLoader() {
    private val searchService by lazy { resolve<SourceRepository.SourceSyncRepository>() }

    override suspend fun fetchList(extras: Bundle): List<ParcelableString> {
        val query = extras.getString("query", "")
        // Without a "limit" in the bundle, -1 is passed to search.
        val limit = extras.getInt("limit", -1)

        return searchService.search(query, limit).map {
            it.toString().toParcelableString()
        }
    }
}
