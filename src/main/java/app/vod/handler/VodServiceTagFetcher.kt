/*
 * Parses the service's getAssets result as a CmsVodServiceTag, using an empty string when it is
 * null, and returns the tag only when hasValue holds.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.vod4.VodAssetsApi
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodServiceTagFetcher: ObjectBundleLoader() {
    private val service by serviceLocator(VodAssetsApi.ByIdsApi::class)

    override suspend fun fetchObject(bundle: Bundle): CmsVodServiceTag? =
        CmsVodServiceTag.fromValue(service.getAssets() ?: "").takeIf { it.hasValue() }
}
