package app.dashboard.assets

import app.base2.ApiBase
import app.content2.ContentListState

/**
 * Every method is a no-op or returns null. Subclasses override only the operations they support.
 */
open class CategoryStore : ApiBase() {

    open suspend fun refresh() {
        // NO-OP
    }

    // The name the cache clearing refreshes the stores under
    suspend fun loadConfig() = refresh()

    /**
     * Загрузить категорию с данным [categoryId].
     */
    open suspend fun loadCategory(categoryId: String, expirationTime: Long): ContentListState? {
        return null
    }


    open suspend fun storeItems(categoryId: String, list: ContentListState?) {

    }

    open class DefaultCategoryStore : CategoryStore()

    open class CachedCategoryStore : CategoryStore()

    open class RemoteCategoryStore : CategoryStore()
}
