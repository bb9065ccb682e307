/*
 * Returns the VodServiceInfoApi list unchanged. The service is resolved on first call, and the
 * bundle is not read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import api.vod.info.VodServiceInfoApi
import app.base2.ListBundleLoader

class ReloadHandler : ListBundleLoader() {
    private val service by lazy {
        resolve<VodServiceInfoApi>()
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable> =
        service.get()
}
