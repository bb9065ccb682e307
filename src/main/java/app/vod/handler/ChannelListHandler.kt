/*
 * Fetches categories from a source obtained via get2 on first use and maps each to a category
 * model for the list loader.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.epg.categories.CategoryRepository.FallbackCategorySource

/**
 * Task that fetches the list of categories.
 */
class ChannelListHandler : ListBundleLoader() {

    private val pagingRepository: FallbackCategorySource by lazy {
        get2(FallbackCategorySource::class.java)
    }

    override suspend fun fetchList(bundle: Bundle): List<*>? {
        // A null result from the source stays null; the bundle is not read.
        return pagingRepository.getCategories()?.map { it.toCategory() }
    }
}
