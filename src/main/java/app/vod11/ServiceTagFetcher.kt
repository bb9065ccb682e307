package app.vod11

import app.inject.Injectable
import app.vod.api.VodApi
import com.selnolix.model.vod.service.CmsVodServiceTag

class ServiceTagFetcher : Injectable() {
    private val serviceLazy = lazy { get<VodApi.SyncVodApi>() }
    private val service: VodApi.SyncVodApi by serviceLazy

    suspend fun fetchServiceTags(tag: CmsVodServiceTag): List<ServiceTagWithInfo> {
        // A null response is treated as an empty list before grouping.
        return service.fetchByTag(tag).orEmpty().collectByKey(HashMap())
    }
}
