/*
 * Looks up one VOD service by the bundle's service_tag and returns its service data, or null when
 * the repository has no entry for that tag.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ObjectBundleLoader
import app.vod2.VodServicesRepository
import com.selnolix.model.vod.service.CmsVodServiceTag

class ServiceDataHandler : ObjectBundleLoader() {
    private val service by lazy {
        resolve<VodServicesRepository>()
    }

    override suspend fun fetchObject(bundle: Bundle): Parcelable? {
        val tagValue = bundle.getString("service_tag")
        // A null or empty tag returns null here, before fromValue is ever called.
        if (tagValue.isNullOrEmpty()) return null

        val tag = CmsVodServiceTag.fromValue(tagValue)
        return service.getTag(tag)?.toVodServiceData()
    }
}
