package app.vod.api

import app.base2.ApiBase
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.playback.PlaybackEntryPoint.Vod.Category.CategoryType.Catalog
import com.selnolix.model.playback.PlaybackEntryPoint.Vod.Category.CategoryType.Main
import com.selnolix.model.playback.PlaybackEntryPoint.Vod.Category.CategoryType.V1
import com.selnolix.model.vod.service.CmsVodServiceTag
import ed.w_2

open class VodApi : ApiBase() {
    open class TagVodApi : VodApi() {
        /**
         * The base fetch returns null, meaning no result. Subclasses override it.
         */
        open suspend fun fetchByTag(serviceTag: CmsVodServiceTag): Any? {
            return null
        }

        open suspend fun fetchById(id: String, serviceTag: CmsVodServiceTag): Any? {
            return null
        }
    }

    open class ClearableVodApi : TagVodApi() {
        /**
         * A null serviceTag is allowed. The base clear does nothing and returns Unit.
         */
        open suspend fun clear(serviceTag: CmsVodServiceTag? = null): Any? {
            return Unit
        }

        open suspend fun loadCategories(
            serviceTag: CmsVodServiceTag,
            categories: List<*>
        ): Any? {
            return Unit
        }
    }

    open class DefaultVodApi : ClearableVodApi()



    open class SyncVodApi : ClearableVodApi() {
        open suspend fun fetchWithSync(serviceTag: CmsVodServiceTag, sync: Boolean): Any? {
            return null
        }

        /**
         * Unlike the other defaults, this returns w_2.a(Unit) rather than null.
         */
        open suspend fun fetchDefault(): Any? {
            return w_2.a(Unit)
        }
    }

    // Category VOD API
    open class CategoryVodApi : ClearableVodApi() {
        /**
         * Returns an empty list rather than null.
         */
        open suspend fun fetchCategory(entryPoint: PlaybackEntryPoint.Vod.Category): Any? {
            return emptyList<Any?>()
        }
    }



    open class TagItemVodApi : TagVodApi() {
        protected val type = "item"

        /**
         * Main and Catalog each map to a numeric and a named tag. V1 has none and yields null, so
         * callers must handle null.
         */
        protected fun PlaybackEntryPoint.Vod.Category.CategoryType.tagsFor() = when (this) {
            Main -> listOf("0", "main")
            Catalog -> listOf("1", "catalog")
            V1 -> null
        }
    }


}
