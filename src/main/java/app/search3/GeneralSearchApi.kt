package app.search3

import app.vod.search.VodSearchService
import app.vod2.VodServicesRepository
import com.selnolix.cms.vod.VodOptions

/** The general search: the films and series of every VOD service of the account. */
class GeneralSearchApi : SearchApiBase.SearchApiDelegate() {
    private val vodSearch by lazy { get(VodSearchService.TagListSearchService::class) }
    private val services by lazy { get(VodServicesRepository::class) }

    override suspend fun search(query: String?, limit: Int): List<*> {
        if (query.isNullOrBlank()) return emptyList<Any>()
        val tags = services.getAllTags().map { it.serviceTag }
        // searchByTags searches a single service, so each is asked apart.
        return tags.flatMap { vodSearch.searchByTags(query, VodOptions().setPageSize(limit), listOf(it)) }
    }
}
