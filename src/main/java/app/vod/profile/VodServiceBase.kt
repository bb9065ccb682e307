package app.vod.profile

import app.base2.ApiBase
import app.base2.CachePriority
import app.vod3.VodProfileState
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * The profiles of a VOD service and the current one. A profile's title holds its id. The stores
 * implement getProfiles, getCurrentProfileId and setProfiles; syncTag, refreshTag and updateTags
 * are the same operations under the names the combined API and the proxy use.
 */
open class VodServiceBase: ApiBase() {
    open class NullImpl: VodServiceBase()
    open class DefaultImpl: VodServiceBase()

    /**
     * Base defaults: sync yields an empty list, refresh and fetch yield null, and the rest are
     * no-ops.
     */
    open suspend fun getProfiles(tag: CmsVodServiceTag): List<VodProfileState> {
        return emptyList()
    }

    open suspend fun syncTag(tag: CmsVodServiceTag): List<VodProfileState>? {
        return getProfiles(tag)
    }

    open suspend fun setProfiles(tag: CmsVodServiceTag, value: List<VodProfileState>) {
    }

    open suspend fun updateTags(tag: CmsVodServiceTag, tags: List<VodProfileState>?) {
        setProfiles(tag, tags.orEmpty())
    }

    open suspend fun getCurrentProfileId(tag: CmsVodServiceTag): String? {
        return null
    }

    open suspend fun refreshTag(tag: CmsVodServiceTag): String? {
        return getCurrentProfileId(tag)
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
        open suspend fun fetchTag(tag: CmsVodServiceTag): VodProfileState? {
            return null
        }
    }
}
