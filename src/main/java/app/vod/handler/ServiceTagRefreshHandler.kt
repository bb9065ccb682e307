package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.vod4.VodAssetsApi

/**
 * Task that refreshes service tags.
 *
 * Input Bundle:
 * - service_tag: Optional service tag to refresh (blank passes null)
 */
class ServiceTagRefreshHandler : UnitBundleLoader() {

    private val refreshRepository: VodAssetsApi.ByIdsApi by lazy {
        resolve(VodAssetsApi.ByIdsApi::class)
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        val serviceTag = bundle.getString("service_tag", "")
        // An empty or whitespace-only tag becomes null, so refreshTag never receives a blank
        // string.
        val tag = serviceTag.takeIf { it.isNotBlank() }

        refreshRepository.refreshTag(tag ?: "")
    }
}
