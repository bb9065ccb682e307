/*
 * Fetches the assets of the category named in the bundle and wraps each one as a parcelable.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import app.vod4.VodAssetsApi
import com.selnolix.cms.vod.VodOptions

class VodCategoryItemsHandler : ListBundleLoader() {
    private val service by lazy {
        get2<VodAssetsApi.ByIdsApi>()
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable> {
        // A missing category_id becomes an empty string that is still queried, and missing options
        // fall back to a default VodOptions.
        val categoryId = bundle.getString("category_id", "")
        val options = bundle.getParcelable<VodOptions>("options") ?: VodOptions()
        return service.getByCategory(categoryId, options)
            .map { it.toParcelable() }
    }
}
