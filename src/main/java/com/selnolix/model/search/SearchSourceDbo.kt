/*
 * Serializable storage form of a search source. Every property has an initializer, so missing keys
 * decode to those defaults, and toSearchSource copies the stored fields into a SearchSource.
 */
package com.selnolix.model.search

import app.base2.CachePriority
import com.selnolix.model.search.source.SearchSource
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class SearchSourceDbo {

    /**
     * Marked transient, so it is neither written nor read and is always None right after decoding.
     */
    @Transient
    var sort: CachePriority = CachePriority.None
    var id: String = ""
    var name: String = ""
    var enabled: Boolean = false
    var tag: String = "general"
    var grid: Boolean = false

    @SerialName("vod_services")
    var vodServices: List<@Serializable(with = CmsVodServiceTagSerializer::class) CmsVodServiceTag> = emptyList()

    fun toSearchSource(): SearchSource {
        return SearchSource(id, name, enabled, grid, vodServices, tag)
    }
}
