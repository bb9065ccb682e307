/*
 * Routes a category load to one of three asset loaders by the category's type. The category is
 * looked up by id in the dashboard items service, and an unknown id yields null. Third-party VOD
 * categories go to a loader picked by their service tag, and all other categories go to the
 * default loader.
 */
package app.dashboard.assets

import com.selnolix.model.dashboard.DashboardCategory
import app.content2.ContentListState
import com.selnolix.model.vod.service.CmsVodServiceTag
import app.dashboard2.DashboardItemsService

class CategoryVodLoader : CategoryStore.DefaultCategoryStore() {

    private val dashboardRepository by injectLazy<DashboardItemsService.DashboardItemsServiceProvider>()

    private val defaultLoader by autoInjectLazy<DashboardAssetsApi2>()
    private val thirdPartyLoader by autoInjectLazy<DashboardAssetsApi>()
    private val secondaryLoader by autoInjectLazy<DashboardAssetsApi3>()

    override suspend fun loadCategory(categoryId: String, expirationTime: Long): ContentListState? {
        val category = dashboardRepository.getCategoryById(categoryId) ?: return null

        if (category.categoryType is DashboardCategory.Type.ThirdPartyVod) {
            // ivi goes to thirdPartyLoader and garnevex goes to secondaryLoader.
            when ((category.categoryType as? DashboardCategory.Type.ThirdPartyVod)?.serviceTag) {
                CmsVodServiceTag.ivi -> {
                    return thirdPartyLoader.loadCategory(categoryId, expirationTime)
                }
                CmsVodServiceTag.garnevex -> {
                    return secondaryLoader.loadCategory(categoryId, expirationTime)
                }
            }

            // A third-party category whose tag matches neither branch returns null here; it is not
            // passed on to the default loader.
            return null
        }

        return defaultLoader.loadCategory(categoryId, expirationTime)
    }
}
