/*
 * Fetches every category for a VOD service tag through the synchronous API, which is looked up
 * lazily on first use, and collects the results by key.
 */
package app.vod11

import app.inject.Injectable
import app.vod.api.VodApi
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag

class ServiceTagFetcher : Injectable() {
    private val serviceLazy = lazy { get<VodApi.SyncVodApi>() }
    private val service: VodApi.SyncVodApi by serviceLazy

    /** Every category of the service, children included, by id. */
    suspend fun fetchServiceTags(tag: CmsVodServiceTag): Map<String, CategoryBuilder?> {
        // A null response is treated as an empty list before collecting into a new HashMap.
        return service.fetchByTag(tag).orEmpty().collectByKey(HashMap())
    }
}
