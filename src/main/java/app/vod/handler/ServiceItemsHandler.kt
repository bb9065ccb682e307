/*
 * Returns the items of the VOD service named by service_tag, passing the bundle's sync flag (false
 * when absent), and builds each item into a parcelable.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import app.vod.api.VodApi
import com.selnolix.model.vod.service.CmsVodServiceTag

class ServiceItemsHandler : ListBundleLoader() {
    private val service by lazy {
        get2<VodApi.SyncVodApi>()
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable> {
        val tagValue = bundle.getString("service_tag")
        // Without a tag the result is an empty list, not null.
        if (tagValue.isNullOrEmpty()) return emptyList()

        val tag = CmsVodServiceTag.fromValue(tagValue)
        val sync = bundle.getBoolean("sync", false)

        // orEmpty turns a null fetch result into an empty list, so this method never returns null.
        return service.fetchWithSync(tag, sync)
            .orEmpty()
            .map { it.build() }
    }
}
