/*
 * Reads a VOD service's category tree from the CMS and answers lookups on it. Each public query
 * fetches the root categories again, builds CategoryBuilder trees from the decoded
 * VodCategoryInfo, and searches them inside benchmark. benchmark logs a failure and turns it into
 * null or an empty result, but it always rethrows cancellation.
 */
package app.vod.api

import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.base2.CachePriority
import app.command.CommandInfo
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.assets.TorrovoVodCategoryExtra
import app.vod.assets.TorrovoVodCategoryType
import app.vod11.TagRequest
import app.vod11.collectByKey
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import java.util.concurrent.CancellationException

open class VodCategoriesCmsApi : VodApi.TagVodApi() {
    protected open val logger: TaggedLogger by lazy {
        LoggerFactory.forTag("VodCategoriesApi")
    }

    private val client: TorrovoApi by lazy { resolve(TorrovoApi::class) }

    /**
     * Runs block, logging a failure; with a fallback the failure gives the fallback's value.
     */
    internal suspend inline fun <T> benchmark(method: String, noinline fallback: (() -> T)? = null, block: () -> T): T {
        // yield throws if this coroutine is already cancelled, so a cancelled caller never starts
        // block. Only Exception is caught. Cancellation is rethrown without logging; any other
        // exception is logged, then rethrown if fallback is null or replaced by fallback's value.
        return try {
            yield()
            block()
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, method)
            }
            if (fallback == null || e is CancellationException) throw e
            fallback()
        }
    }

    /** The service's top-level categories, each with its tree of subcategories. */
    protected suspend fun fetchRootCategories(serviceTag: CmsVodServiceTag): List<CategoryBuilder> {
        // Passes the tag's value under the key service, and the reply is decoded as a list of
        // VodCategoryInfo.
        val command = ApiCommand("GET", "vod/categories", true, "vod_get_categories", mapOf("service" to serviceTag.value), true)
        val list = client.send(command, serializer = ListSerializer(VodCategoryInfo.serializer()))
        // Each root gets its list position as its index, and build does the same for children
        // within each parent. Indexes therefore count siblings, not depth: the second child of any
        // root has index 1.
        return list.mapIndexed { index, info -> info.build(serviceTag, index) }
    }

    /** The subcategories of a root category. */
    protected fun getSubCategories(root: CategoryBuilder, serviceTag: CmsVodServiceTag): List<CategoryBuilder> =
        root.children.toList()

    override suspend fun fetchByTag(serviceTag: CmsVodServiceTag): List<CategoryBuilder>? =
        benchmark("get", { null }) { fetchRootCategories(serviceTag) }

    /** A category anywhere in the service's tree. */
    override suspend fun fetchById(id: String, serviceTag: CmsVodServiceTag): CategoryBuilder? =
        benchmark("getById", NullCatalogSupplier) {
            // A missing id and a failed fetch both give null, the failure through
            // NullCatalogSupplier.
            fetchRootCategories(serviceTag).collectByKey(HashMap())[id]
        }

    /** The first category of the service, at any depth, whose type matches. */
    suspend fun findCategory(serviceTag: CmsVodServiceTag, predicate: (TorrovoVodCategoryType) -> Boolean): CategoryBuilder? =
        benchmark("findCategory", { null }) {
            // A category whose cacheInfo yields no TorrovoVodCategoryExtra never matches. A
            // HashMap has no fixed order, so when several categories match, which one is returned
            // is not defined.
            fetchRootCategories(serviceTag).collectByKey(HashMap()).values.filterNotNull().firstOrNull { category ->
                TorrovoVodCategoryExtra.from(category.cacheInfo)?.let { predicate(it.categoryType) } == true
            }
        }

    /**
     * The path a playback statistic names for a category entry point: the type's tags, then the
     * parent and the category each as index and type, then the item's index.
     */
    suspend fun resolveCategoryEntryPoint(entryPoint: PlaybackEntryPoint.Vod.Category): List<List<String>> =
        benchmark("resolveVodCategoryCmsPlaybackEntryPoint", { emptyList() }) {
            val categories = fetchRootCategories(entryPoint.serviceTag).collectByKey(HashMap())
            val parent = entryPoint.parentCategoryId?.let { categories[it] }?.let { TorrovoVodCategoryExtra.from(it.cacheInfo) }
            val category = categories[entryPoint.categoryId]?.let { TorrovoVodCategoryExtra.from(it.cacheInfo) }
            // An entry-point index of zero or more wins. Otherwise the stored index of the
            // looked-up category is used, or -1 if it is not found. For example,
            // parentCategoryIndex -1 with a parent stored at index 2 gives 2.
            val parentIndex = if (entryPoint.parentCategoryIndex >= 0) entryPoint.parentCategoryIndex else parent?.index ?: -1
            val index = if (entryPoint.categoryIndex >= 0) entryPoint.categoryIndex else category?.index ?: -1
            buildList {
                // The parent pair is left out only for a Main entry point without a parent index.
                // For example, Main with no parent, category index 3, type id x and item 7 gives
                // [["3","x"],["7","item"]]. Another type would put ["-1","unknown"] first.
                if (!(parentIndex < 0 && entryPoint.type == PlaybackEntryPoint.Vod.Category.CategoryType.Main)) {
                    add(listOf(parentIndex.toString(), parent?.typeId ?: "unknown"))
                }
                add(listOf(index.toString(), category?.typeId ?: "unknown"))
                add(listOf(entryPoint.itemIndex.toString(), "item"))
            }
        }

    /** One category as the CMS lists it; its items are fetched with its command. */
    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Ktv_CmsS.VodCategoryInfo")
    class VodCategoryInfo(
        @SerialName("id") private val id: String? = "",
        @SerialName("title") private val title: String? = "",
        @SerialName("type") private val type: String? = "",
        @SerialName("items_fetch_command") private val itemsFetchCommand: CommandInfo? = null,
        @SerialName("children") private val children: List<VodCategoryInfo>? = emptyList(),
    ) {
        /**
         * Null id, type or title become empty strings. A missing fetch command becomes
         * CommandDbo.DEFAULT, and the same command fills both command slots of the extra. Children
         * are built recursively, one nested call per level.
         */
        fun build(serviceTag: CmsVodServiceTag, index: Int): CategoryBuilder = CategoryBuilder(CachePriority.Cms).also { builder ->
            builder.id = TagRequest(serviceTag, id ?: "", type ?: "").toString()
            builder.name = title ?: ""
            builder.serviceTag = serviceTag
            val command = itemsFetchCommand?.toRequest() ?: app.dbo.CommandDbo.DEFAULT
            builder.cacheInfo = TorrovoVodCategoryExtra(command, command, TorrovoVodCategoryType.fromId(type), index).toCacheInfo()
            children.orEmpty().forEachIndexed { i, child -> builder.children.add(child.build(serviceTag, i)) }
        }
    }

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

    object EmptyListSupplier : () -> List<*> {
        override fun invoke() = emptyList<Any?>()
    }

    /**
     * Matches any type listed in tags, so it can serve as findCategory's predicate. An empty array
     * matches nothing.
     */
    class TagFilter(private val tags: Array<TorrovoVodCategoryType>) : (TorrovoVodCategoryType) -> Boolean {
        override fun invoke(it: TorrovoVodCategoryType) = tags.contains(it)
    }


}
