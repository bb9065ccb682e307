/*
 * Returns recent entries for one service tag, each rebuilt as a viewed-status Parcelable. A sync
 * flag makes the tag refresh before it is read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import com.selnolix.model.common.AssetViewedStatusBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import vod.history.VodServiceOperations.ServiceCacheOperations

class VodServiceTagLoader : ListBundleLoader() {

    private val repository: ServiceCacheOperations by lazy {
        instanceOf(ServiceCacheOperations::class.java)
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable>? {
        // A missing or empty tag returns an empty list before fromValue is called.
        val stringTag = bundle.getString("service_tag", "")
            ?.takeIf { it.isNotEmpty() }
            ?: return emptyList()
        val tag = CmsVodServiceTag.fromValue(stringTag)
        // The defaults are 20 entries and no refresh. With sync set to true, refreshTag finishes
        // before fetchRecent runs.
        val limit = bundle.getInt("limit", 20)
        val sync = bundle.getBoolean("sync", false)

        if (sync) {
            repository.refreshTag(tag)
        }

        return repository.fetchRecent(limit, tag, true)
            .map { item ->
                AssetViewedStatusBuilder()
                    .setAssetId(item.title)
                    .setProfileId(item.id)
                    .setPosition(item.position)
                    .setDuration(item.duration)
                    .setProgress(item.percent)
                    .build()
            }
    }
}
