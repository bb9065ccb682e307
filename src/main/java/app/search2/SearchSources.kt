package app.search2

import app.base2.CachePriority
import app.ext.getString3
import app.vod2.VodServicesRepository
import com.selnolix.model.search.SearchSourceDbo
import tv.torrovo.mobile.R

/**
 * The search sources the program offers when no store holds any: the programme guide and, for
 * each VOD service of the account, its films and series (a VOD source searches one service), all
 * enabled.
 */
class SearchSources : SourceRepository.FallbackSourceRepository() {
    private val services by lazy { get(VodServicesRepository::class) }

    override suspend fun getSources(): List<SearchSourceDbo> =
        listOf(source("epg", "epg", getString3(R.string.search_source_epg))) +
            services.getAllTags().map { service ->
                source(service.serviceTag.value, "vod", service.title).apply {
                    vodServices = listOf(service.serviceTag)
                }
            }

    private fun source(id: String, tag: String, name: String) = SearchSourceDbo().apply {
        this.id = id
        this.tag = tag
        this.name = name
        enabled = true
        sort = CachePriority.Cms
    }
}
