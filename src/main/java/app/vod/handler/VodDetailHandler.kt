/*
 * Fetches the VOD repository entry for one fixed CmsVodServiceTag and returns it as service data,
 * or null when the repository has none; the bundle is not read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ObjectBundleLoader
import app.vod2.VodServicesRepository
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodDetailHandler : ObjectBundleLoader() {
    private val vodRepo by lazy { resolve<VodServicesRepository>() }

    override suspend fun fetchObject(bundle: Bundle): Parcelable? {
        return vodRepo.getTag(CmsVodServiceTag.filmua)?.toVodServiceData()
    }
}
