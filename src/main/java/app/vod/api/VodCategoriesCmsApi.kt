package app.vod.api

import app.logging.LoggerFactory
import app.vod.assets.TorrovoVodCategoryType
import com.selnolix.model.vod.CategoryBuilder

open class VodCategoriesCmsApi : VodApi.TagVodApi() {
    /**
     * Lazy and open, so subclasses can replace it with a logger under their own tag.
     */
    protected open val logger by lazy {
        LoggerFactory.forTag("VodCategoriesApi")
    }

    /**
     * These suppliers always yield null.
     */
    object NullCatalogSupplier : () -> CategoryBuilder? {
        override fun invoke(): CategoryBuilder? = null
    }

    object NullItemSupplier : () -> CategoryBuilder? {
        override fun invoke(): CategoryBuilder? = null
    }

    object NullSeriesSupplier : () -> CategoryBuilder? {
        override fun invoke(): CategoryBuilder? = null
    }

    object NullListSupplier : () -> List<*>? {
        override fun invoke(): List<*>? = null
    }

    /**
     * Yields an empty list rather than null.
     */
    object EmptyListSupplier : () -> List<*> {
        override fun invoke() = emptyList<Any?>()
    }

    /**
     * Matches types present in tags. An empty array matches nothing.
     */
    class TagFilter(private val tags: Array<TorrovoVodCategoryType>) : (TorrovoVodCategoryType) -> Boolean {
        override fun invoke(it: TorrovoVodCategoryType) = tags.contains(it)
    }


}
