package app.dashboard2

import app.base2.ApiBase
import com.selnolix.model.dashboard.DashboardCategoryDbo

/**
 * Store of the dashboard categories. The combined store asks the middleware tier first and keeps
 * what it gets in the memory tier. Every default does nothing or returns nothing.
 */
open class DashboardItemsService : ApiBase() {

    open suspend fun clear() {
    }

    open suspend fun getCategories(): List<DashboardCategoryDbo?> = emptyList()

    open suspend fun getCategoryById(id: String?): DashboardCategoryDbo? = null

    open suspend fun putCategories(categories: List<DashboardCategoryDbo?>?) {
    }

    /** The combined store that the app reads. */
    open class DashboardItemsServiceProvider : DashboardItemsService()

    /** The middleware tier. */
    open class Default : DashboardItemsService()

    open class Base : Default()

    /** The memory tier. */
    open class DashboardCategoriesApiBase : DashboardItemsService()
}
