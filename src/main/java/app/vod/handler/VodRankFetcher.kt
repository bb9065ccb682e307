/*
 * Object loader that ignores its bundle and converts the repository's nativemgg tag entry to
 * service data.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.vod2.VodServicesRepository
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodRankFetcher : ObjectBundleLoader() {

    private val service by lazy { resolve<VodServicesRepository>() }

    override suspend fun fetchObject(data: Bundle): Any? {
        // If the repository has no nativemgg tag, the safe call makes the result null.
        return service.getTag(CmsVodServiceTag.nativemgg)?.toVodServiceData()
    }
}
