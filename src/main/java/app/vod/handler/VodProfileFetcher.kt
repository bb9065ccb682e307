/*
 * Maps the bundle's service_tag to a CmsVodServiceTag, fetches that tag through the service and
 * returns it converted to a VodProfile.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.vod.profile.VodServiceBase
import com.selnolix.model.vod.VodProfile
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodProfileFetcher : ObjectBundleLoader() {
    private val service by serviceLocator(VodServiceBase.TagFetcher::class)

    override suspend fun fetchObject(bundle: Bundle): VodProfile? {
        // An absent or empty tag, or a null fetch result, makes this return null.
        return bundle.getString("service_tag", "")
            ?.takeIf { it.isNotEmpty() }
            ?.let { CmsVodServiceTag.fromValue(it) }
            ?.let { service.fetchTag(it)?.toProfile() }
    }
}
