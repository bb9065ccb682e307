/*
 * Loads the VOD service entry for one fixed tag from the repository and converts it to service
 * data. The arguments are ignored, and a missing entry for that tag gives null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.vod2.VodServicesRepository
import app.vod3.PelleLixState
import com.selnolix.model.vod.service.CmsVodServiceTag

class CmsVodAction : ObjectBundleLoader() {

    private val lazyService = lazy { get(VodServicesRepository::class) }

    private fun getService(): VodServicesRepository = lazyService.value

    override suspend fun fetchObject(arguments: Bundle): Any? {

        return getService().getTag(
            CmsVodServiceTag.tnt
        )?.toVodServiceData()
    }

}
