/*
 * Declares a family of open VOD API classes whose fetch, clear and load methods have empty default
 * bodies that return null, an empty list or nothing, so a concrete API overrides only what it
 * supports. TagVodApi fetches by tag or id. ClearableVodApi adds clearing and loading of
 * categories and is extended by DefaultVodApi, SyncVodApi and CategoryVodApi. TagItemVodApi
 * branches directly from TagVodApi.
 */
package app.vod.api

import app.base2.ApiBase
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.playback.PlaybackEntryPoint.Vod.Category.CategoryType.Catalog
import com.selnolix.model.playback.PlaybackEntryPoint.Vod.Category.CategoryType.Main
import com.selnolix.model.playback.PlaybackEntryPoint.Vod.Category.CategoryType.V1
import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.model.vod.CategoryBuilder
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

open class VodApi : ApiBase() {
    open class TagVodApi : VodApi() {
        open suspend fun fetchByTag(serviceTag: CmsVodServiceTag): List<CategoryBuilder>? {
            return null
        }

        open suspend fun fetchById(id: String, serviceTag: CmsVodServiceTag): CategoryBuilder? {
            return null
        }
    }

    open class ClearableVodApi : TagVodApi() {
        open suspend fun clear(serviceTag: CmsVodServiceTag? = null) {
        }

        open suspend fun loadCategories(
            serviceTag: CmsVodServiceTag,
            categories: List<CategoryBuilder>
        ) {
        }
    }

    open class DefaultVodApi : ClearableVodApi()



    open class SyncVodApi : ClearableVodApi() {
        open suspend fun fetchWithSync(serviceTag: CmsVodServiceTag, sync: Boolean): List<CategoryBuilder>? {
            return null
        }

        /**
         * Unlike the other defaults, this returns CompletableDeferred(Unit) rather than null.
         */
        open suspend fun fetchDefault(): Deferred<Unit> {
            return CompletableDeferred(Unit)
        }
    }

    // Category VOD API
    open class CategoryVodApi : ClearableVodApi() {
        open suspend fun fetchCategory(entryPoint: PlaybackEntryPoint.Vod.Category): List<List<String>> {
            return emptyList()
        }
    }



    open class TagItemVodApi : TagVodApi() {
        protected val type = "item"

        /**
         * Main gives ["0","main"], Catalog gives ["1","catalog"] and V1 gives null. The when has
         * no else, so any new category type needs its own branch here.
         */
        protected fun PlaybackEntryPoint.Vod.Category.CategoryType.tagsFor() = when (this) {
            Main -> listOf("0", "main")
            Catalog -> listOf("1", "catalog")
            V1 -> null
        }
    }


}
