/*
 * Runs a VOD list search for one service tag and returns the hits as parcelables, using the
 * bundle's limit as the page size.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.vod.search.VodSearchService
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.service.CmsVodServiceTag

internal class VodSearchHandler : ListBundleLoader() {
    private val vodService: VodSearchService.TagListSearchService by lazy {
        get(VodSearchService.TagListSearchService::class)
    }

    override suspend fun fetchList(bundle: Bundle): List<Any?> {
        val tag = CmsVodServiceTag.fromValue(bundle.getString("service_tag", ""))
        // An unresolved tag, an empty query or a non-positive limit each return an empty list
        // before the search service is called; e.g. a missing "limit" reads as -1 and stops here.
        if (!tag.hasValue()) return emptyList()
        val query = bundle.getString("query").orEmpty()
        if (query.isEmpty()) return emptyList()
        val limit = bundle.getInt("limit", -1)
        if (limit <= 0) return emptyList()
        val options = VodOptions().setPageSize(limit)
        return vodService.searchVodList(query, options, tag)
            .map { it.toParcelable() }
    }
}
