package app.vod.profile

import app.base2.ApiBase
import app.base2.CachePriority
import com.selnolix.model.vod.service.CmsVodServiceTag

open class VodServiceBase: ApiBase() {
    open class NullImpl: VodServiceBase()
    open class DefaultImpl: VodServiceBase()

    /**
     * Base defaults: sync yields an empty list, refresh and fetch yield null, and the rest are
     * no-ops.
     */
    open suspend fun syncTag(tag: CmsVodServiceTag): Any? {
        return emptyList<Any>()
    }

    open suspend fun updateTags(tag: CmsVodServiceTag, tags: List<CmsVodServiceTag>) {

    }

    open suspend fun refreshTag(tag: CmsVodServiceTag): Any? {
        return null
    }

    /**
     * Callers that omit source get CachePriority.Force.
     */
    open suspend fun setCurrentProfile(
        tag: CmsVodServiceTag,
        id: String,
        source: CachePriority = CachePriority.Force
    ) {
    }

    open suspend fun clear() {
    }

    open class TagFetcher: VodServiceBase() {
        open suspend fun fetchTag(tag: CmsVodServiceTag): Any? {
            return null
        }
    }
}
