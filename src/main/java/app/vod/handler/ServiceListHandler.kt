/*
 * Lists every tag known to VodServicesRepository as service data, one entry per tag; the bundle is
 * not read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import app.vod2.VodServicesRepository

class ServiceListHandler : ListBundleLoader() {
    private val service by lazy {
        resolve<VodServicesRepository>()
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable> =
        service.getAllTags().map { it.toVodServiceData() }
}
