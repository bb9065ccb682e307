/*
 * Wraps inherited category-building methods of VodCategoriesCmsApi in private suspend helpers and
 * adds function objects that return null or an empty list. Fetches go through
 * getCategoryApiOf().fetchById, which takes a category id together with the entry point's
 * serviceTag.
 */
package app.vod.api

import app.obretro.data.MainScreenData
import app.vod.collectByKey
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.CategoryBuilder

class VodCategoriesApiTelluraObretro : VodCategoriesCmsApi() {
    private suspend fun categoryIteration(
        category: CategoryNode,
        existingMap: Map<String?, CategoryBuilder>,
        index: Int,
    ): CategoryBuilder? {
        // Builds the child one level deeper than the caller, so index 0 builds at level 1.
        return buildCategoryContentOf(category, existingMap, index + 1)
    }

    private suspend fun loadCategoryItems(
        category: PlaybackEntryPoint.Vod.Category,
    ): CategoryBuilder? {
        return getCategoryApiOf().fetchById(category.categoryId, category.serviceTag)
    }

    /**
     * Returns null on every call, as do the three lookup objects below.
     */
    private object NullAssetLookup : () -> CategoryBuilder? {
        override fun invoke(): CategoryBuilder? {
            return null
        }
    }

    private object EmptyMovieLookup : () -> CategoryBuilder? {
        override fun invoke(): CategoryBuilder? {
            return null
        }
    }

    private object EmptySeriesLookup : () -> CategoryBuilder? {
        override fun invoke(): CategoryBuilder? {
            return null
        }
    }

    private object EmptyEpisodeLookup : () -> CategoryBuilder? {
        override fun invoke(): CategoryBuilder? {
            return null
        }
    }

    private suspend fun categoryMapBuild(
        data: MainScreenData,
        entries: List<CategoryBuilder>,
        existingMap: Map<String?, CategoryBuilder>,
        parents: Set<String?>
    ): CategoryBuilder? {
        // Groups the entries into a fresh HashMap using collectByKey. That map, the existing map
        // and the parent ids are then handed to buildMainScreenOf.
        val idMap = collectByKey(entries, HashMap())
        return buildMainScreenOf(data, idMap, existingMap, parents)
    }

    private suspend fun loadCategoryAsset(
        category: PlaybackEntryPoint.Vod.Category,
    ): CategoryBuilder? {
        // Fetches only when parentCategoryId is neither null nor empty. Otherwise it returns null
        // without calling the category API, so a top-level category yields no parent.
        return category.parentCategoryId.takeIf { it.isNullOrEmpty().not() }
            ?.let { getCategoryApiOf().fetchById(it, category.serviceTag) }
    }

    private object EmptyListProvider : () -> List<CategoryBuilder> {
        override fun invoke(): List<CategoryBuilder> {
            return emptyList()
        }
    }
}
