/*
 * Object loader that ignores its bundle, looks up the megogoktv tag in the repository and converts
 * it to service data.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.vod2.VodServicesRepository
import com.selnolix.model.vod.service.CmsVodServiceTag

internal class GetMoreTvServiceDataHandler : ObjectBundleLoader() {

    private val service by lazy { resolve<VodServicesRepository>() }

    override suspend fun fetchObject(data: Bundle): Any? {
        // When the repository returns no tag, the result is null rather than an exception.
        return service.getTag(CmsVodServiceTag.megogoktv)?.toVodServiceData()
    }
}
