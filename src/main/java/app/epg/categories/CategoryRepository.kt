/*
 * Defines an open base repository whose reads return an empty list and whose writes do nothing. It
 * also defines three empty open subclasses that inherit these defaults and can be overridden.
 */
package app.epg.categories

import app.base2.ApiBase
import app.epg12.EpgCategoryRecord

/** The category records of the channel list. */
typealias Category = EpgCategoryRecord

open class CategoryRepository : ApiBase() {
    open suspend fun getCategories(): List<Category>? {
        return emptyList()
    }

    open suspend fun setCategories(@Suppress("UNUSED_PARAMETER") categories: Collection<Category>) {}

    open class DefaultCategorySource: CategoryRepository()

    open class FallbackCategorySource: CategoryRepository()

    open class EmptyCategorySource :
        CategoryRepository()
}
