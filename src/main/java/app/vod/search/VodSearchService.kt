/*
 * Base search API whose default searches find nothing; searchVodList delegates to searchVods, so
 * overriding searchVods alone changes both results.
 */
package app.vod.search

import com.selnolix.model.vod.VodAssetDbo

import app.base2.ApiBase
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.service.CmsVodServiceTag

open class VodSearchService : ApiBase() {
    suspend open fun searchVods(
        query: String,
        options: VodOptions,
        tag: CmsVodServiceTag,
    ): List<VodAssetDbo> {
        // Default result; subclasses supply real matches by overriding this.
        return emptyList()
    }

    suspend open fun searchVodList(
        query: String,
        options: VodOptions,
        tag: CmsVodServiceTag,
    ): List<VodAssetDbo> = searchVods(query, options, tag)

    open class VodSearchFallback : VodSearchService()

    /**
     * Adds multi-tag search; its default also returns an empty list.
     */
    open class TagListSearchService : VodSearchService() {
        suspend open fun searchByTags(
            query: String,
            options: VodOptions,
            tags: List<CmsVodServiceTag>,
        ): List<VodAssetDbo> {
            return emptyList()
        }
    }
}
