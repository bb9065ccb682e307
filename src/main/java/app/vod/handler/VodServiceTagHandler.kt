package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.vod.profile.VodServiceBase
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * Task that sets the current service profile.
 *
 * Input Bundle:
 * - service_tag: The service tag; nothing is done when it is missing or empty
 * - id: Profile ID to set
 */
class VodServiceTagHandler : UnitBundleLoader() {

    private val repository: VodServiceBase.TagFetcher by lazy {
        resolve(VodServiceBase.TagFetcher::class)
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        val serviceTagStr = bundle.getString("service_tag", "")
        // getString with a default never returns null here, so this check only skips the empty
        // string; fromValue never sees an empty value.
        if (!serviceTagStr.isNullOrEmpty()) {
            val serviceTag = CmsVodServiceTag.fromValue(serviceTagStr)

            // A missing id is passed on as an empty string.
            val id = bundle.getString("id", "")

            repository.setCurrentProfile(serviceTag, id)
        }
    }
}
