package app.search2

import app.base2.CachePriority
import app.ext.getString3
import app.vod2.VodServicesRepository
import com.selnolix.model.search.SearchSourceDbo
import tv.torrovo.mobile.R

/**
 * The search sources the program offers when no store holds any: the programme guide and the
 * films and series of the account's VOD services, both enabled.
 */
class SearchSources : SourceRepository.FallbackSourceRepository() {
    private val services by lazy { get(VodServicesRepository::class) }

    override suspend fun getSources(): List<SearchSourceDbo> =
        listOf(
            source("epg", "epg", getString3(R.string.search_source_epg)),
            // The search screen shows only "epg" and "general" sources; the general one holds
            // every service, searched as one for text and service by service for a genre.
            source("general", "general", getString3(R.string.search_source_general)).apply {
                vodServices = services.getAllTags().map { it.serviceTag }
            },
        )

    private fun source(id: String, tag: String, name: String) = SearchSourceDbo().apply {
        this.id = id
        this.tag = tag
        this.name = name
        enabled = true
        sort = CachePriority.Cms
    }
}
