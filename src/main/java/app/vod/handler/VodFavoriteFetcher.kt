/*
 * Object loader that ignores its bundle and converts the repository's nullTag entry to service
 * data.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.vod2.VodServicesRepository
import com.selnolix.model.vod.service.CmsVodServiceTag

class VodFavoriteFetcher : ObjectBundleLoader() {

    /**
     * The repository is resolved on first use, not when the loader is constructed.
     */
    private val service by lazy { resolve<VodServicesRepository>() }

    override suspend fun fetchObject(data: Bundle): Any? {
        // If getTag returns null, the loader returns null too.
        return service.getTag(CmsVodServiceTag.nullTag)?.toVodServiceData()
    }
}
