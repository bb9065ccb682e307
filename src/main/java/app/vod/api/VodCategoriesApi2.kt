/*
 * Builds the VOD category tree for one content service from its REST endpoints, and maps a
 * playback entry point back to the index and id path of its rows. The private serializable classes
 * read genres, collections and main rows; every nullable field is exposed through a getter that
 * turns null into an empty value. loadCollections runs loadMainCatalog and loadGenreCatalog
 * concurrently and merges their rows for fetchByTag. Every category id is a ProfileVodTag seeded
 * with the profile id from refreshAuth. The index stored in each cacheInfo is what
 * resolvePlaybackCategory reads back later.
 */
package app.vod.api

import api.garnevex.ApiEndpoint
import api.garnevex.GarneVexApi
import app.base2.CachePriority
import app.base2.KtvUtils
import app.ext.getString
import app.logging.LoggerFactory
import app.res.StringIds
import app.tracing.AsyncTracer
import app.vod3.VodListType
import app.dbo.CommandDbo
import app.vod.data.GarneVexVodCategoryExtra
import app.vod.data.ProfileVodTag
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import app.tracing.runAsync
import app.tracing.traced

/**
 * One genre from the genres endpoint. Its slug becomes the id that collections point to through
 * CollectionGenre.genreId.
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_GarneVex.Genre")
private class Genre(
    @SerialName("slug")
    private val _id: String? = "",
    @SerialName("title")
    private val _name: String? = "",
) {
    val id: String get() = _id.orEmpty()
    val name: String get() = _name.orEmpty()
}

/**
 * Envelope of the collections endpoint. A missing or null items array reads as an empty list.
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_GarneVex.CollectionsResponse")
private class CollectionsResponse(
    @SerialName("items")
    private val _list: List<CollectionDto>? = emptyList(),
) {
    val list: List<CollectionDto> get() = _list.orEmpty()
}

/**
 * One collection. It lists, by slug path, the genres it belongs to.
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_GarneVex.Collection")
private class CollectionDto(
    @SerialName("alias")
    private val _id: String? = "",
    @SerialName("title")
    private val _name: String? = "",
    @SerialName("genres")
    private val _genres: List<CollectionGenre>? = emptyList(),
) {
    val id: String get() = _id.orEmpty()
    val name: String get() = _name.orEmpty()
    val genres: List<CollectionGenre> get() = _genres.orEmpty()
}

/**
 * Link from a collection to a genre, given as a slash-separated slug path.
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_GarneVex.CollectionGenre")
private class CollectionGenre(
    @SerialName("slug")
    private val _path: String? = "",
) {
    val path: String get() = _path.orEmpty()

    // The genre id is the last segment of the path
    val genreId: String get() = path.split("/").lastOrNull().orEmpty()
}

/**
 * One row of the main screen. url holds the path and query used later to fetch the row's items.
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_GarneVex.MainCategory")
private class MainCategory(
    @SerialName("alias")
    private val _id: String? = "",
    @SerialName("title")
    private val _name: String? = "",
    @SerialName("url")
    private val _fetchUrl: String? = "",
) {
    val id: String get() = _id.orEmpty()
    val name: String get() = _name.orEmpty()
    val fetchUrl: String get() = _fetchUrl.orEmpty()
}

/**
 * Lists categories for the service and resolves playback positions against them. Both
 * collaborators are resolved lazily, on first use.
 */
internal class VodCategoriesApi2 : VodApi.TagItemVodApi() {

    private val categoriesApi by lazy { resolve<VodApi.SyncVodApi>() }
    private val vodApi by lazy { resolve<GarneVexApi>() }

    /**
     * Adds the category only when it is non-null and has at least one child, so empty genres and
     * an empty genre root never reach the tree. By default it appends.
     */
    private fun MutableList<CategoryBuilder>.insertCategoryIfNotEmpty(
        category: CategoryBuilder?,
        index: Int = size,
    ) {
        category?.takeIf { (it.children?.isNotEmpty() ?: false) }?.also {
            add(index, it)
        }
    }

    /**
     * Returns null when either list is empty, including when its request failed and the runAsync
     * fallback supplied an empty list, or when there is no profile id. Both requests are started
     * before either result is awaited.
     */
    private suspend fun loadGenreCatalog(): CategoryBuilder? {
        val genresAsync = runAsync(LOGGER, { emptyList() }) {
            vodApi.sendTyped(
                ApiEndpoint.TvGenresEndpoint,
                serializer = ListSerializer(Genre.serializer()),
            )
        }

        val collectionsAsync = runAsync(LOGGER, { emptyList() }) {
            vodApi.sendTyped(
                ApiEndpoint.TvCollectionsEndpoint,
                serializer = CollectionsResponse.serializer(),
            ).list
        }

        val genres = genresAsync.await()
        if (genres.isNullOrEmpty()) return null

        val collections = collectionsAsync.await()
        if (collections.isNullOrEmpty()) return null

        val seedId = vodApi.refreshAuth()?.profileId ?: return null

        val catalog = CategoryBuilder(CachePriority.Cms).apply {
            id = ProfileVodTag("", "catalog", seedId).toString()
            name = getString(StringIds.vodCatalog)
            serviceTag = CmsVodServiceTag.Garnevex
            cacheInfo = GarneVexVodCategoryExtra(index = 1).toCacheInfo()
        }

        val genresRoot = CategoryBuilder(CachePriority.Cms).apply {
            id = ProfileVodTag("", "genre", seedId).toString()
            name = getString(StringIds.vodGenres)
            serviceTag = CmsVodServiceTag.Garnevex
        }

        // buildMap keeps insertion order, so genres stay in server order. If two genres share an
        // id, the later builder replaces the earlier one but keeps the first position.
        val genreById = buildMap {
            genres.forEachIndexed { index, genre ->
                put(genre.id, CategoryBuilder(CachePriority.Cms).apply {
                    id = ProfileVodTag(genre.id, "genre", seedId).toString()
                    name = genre.name
                    serviceTag = CmsVodServiceTag.Garnevex
                    cacheInfo = GarneVexVodCategoryExtra(index = index).toCacheInfo()
                })
            }
        }

        // One collection builder is shared by every genre it names, so it can appear under several
        // genres. Slugs that match no genre are ignored.
        collections.forEachIndexed { index, item ->
            val collection = CategoryBuilder(CachePriority.Cms).apply {
                id = ProfileVodTag(item.id, "collection", seedId).toString()
                name = item.name
                serviceTag = CmsVodServiceTag.Garnevex
                cacheInfo = GarneVexVodCategoryExtra(index = index).toCacheInfo()
            }

            item.genres.forEach { genre ->
                genreById[genre.genreId]?.children?.add(collection)
            }
        }

        // Genres that received no collection are dropped here.
        genreById.values.forEach {
            genresRoot.children.insertCategoryIfNotEmpty(it)
        }

        // The catalog is returned even when this leaves it with no children.
        catalog.children.insertCategoryIfNotEmpty(genresRoot)

        return catalog
    }

    /**
     * Request failures here are not caught locally. They propagate to the runAsync wrapper in
     * loadCollections. The limit and skip of 0 ask for the row list only.
     */
    private suspend fun loadMainCatalog(): CategoryBuilder? {
        val mainCategories = vodApi.sendTyped(
            ApiEndpoint.TvMainEndpoint,
            mapOf("products_limit" to "0", "products_skip" to "0"),
            serializer = ListSerializer(MainCategory.serializer()),
        )

        val seedId = vodApi.refreshAuth()?.profileId ?: return null

        val mainCatalog = CategoryBuilder(CachePriority.Cms).apply {
            id = ProfileVodTag("", "main", seedId).toString()
            name = getString(StringIds.vodMain)
            serviceTag = CmsVodServiceTag.Garnevex
            cacheInfo = GarneVexVodCategoryExtra(index = 0).toCacheInfo()
        }

        // The featured row is always first, with index 0 and a fixed fetch path. Any server row
        // with the id "featured" is skipped so that it is not listed twice.
        mainCatalog.children.also {
            it.add(CategoryBuilder(CachePriority.Cms).apply {
                id = ProfileVodTag("featured", "main_recommendations", seedId).toString()
                name = getString(StringIds.vodFeatured)
                serviceTag = CmsVodServiceTag.Garnevex
                kind = VodListType.Recommendations
                cacheInfo = GarneVexVodCategoryExtra(
                    index = 0,
                    itemsFetchCommand = CommandDbo(
                        path = "tv/featured",
                    )
                ).toCacheInfo()
            })

            mainCategories.forEachIndexed { i, item ->
                if (item.id == "featured") return@forEachIndexed
                it.add(
                    CategoryBuilder(CachePriority.Cms).apply {
                        id = ProfileVodTag(item.id, "main", seedId).toString()
                        name = item.name
                        serviceTag = CmsVodServiceTag.Garnevex
                        kind = VodListType.Ordinary
                        // The index is taken from the original position, so a skipped featured row
                        // leaves a gap. For example, if featured is at position 2, the rows become
                        // 1, 2 and then 4. The url is split into a path and query parameters, and
                        // both keys and values are turned into strings.
                        cacheInfo = GarneVexVodCategoryExtra(
                            // index 0 belongs to the featured row
                            index = i + 1,
                            itemsFetchCommand = KtvUtils.helpers.splitQuery(item.fetchUrl).let { (commandPath, commandParams) ->
                                CommandDbo(
                                    path = commandPath,
                                    params = commandParams.entries.associate { it.key.toString() to it.value.toString() },
                                )
                            }
                        ).toCacheInfo()
                    }
                )
            }
        }

        return mainCatalog
    }

    /**
     * Main rows come first, then the genre categories. The genre catalog is unwrapped two levels,
     * from the catalog to its genre root to the genres, and each genre keeps its collections as
     * children. If either side fails or returns null, it contributes nothing.
     */
    private suspend fun loadCollections(): List<CategoryBuilder> {
        val mainCategoriesAsync = runAsync(LOGGER, { null }) {
            loadMainCatalog()?.children ?: emptyList()
        }

        val genreCategoriesAsync = runAsync(LOGGER, { null }) {
            loadGenreCatalog()?.children?.map { it.children }?.flatten()
        }

        return buildList {
            addAll(mainCategoriesAsync.await() ?: emptyList())
            addAll(genreCategoriesAsync.await() ?: emptyList())
        }
    }

    /**
     * The service tag argument is not used. The same GarneVex tree is returned for any tag.
     */
    override suspend fun fetchByTag(serviceTag: CmsVodServiceTag): List<CategoryBuilder> =
        traced(LOGGER, "get") {
            loadCollections()
        }

    /**
     * Returns pairs of position and emitter id, ordered from outer to inner. The outer fallback
     * yields an empty list if anything fails.
     */
    suspend fun resolvePlaybackCategory(entryPoint: PlaybackEntryPoint.Vod.Category): List<List<String>> =
        traced(LOGGER, "resolveVodCategoryCmsPlaybackEntryPoint", { emptyList() }) {
            // The parent lookup is skipped when the entry point has no parent id. Both lookups run
            // concurrently.
            val parentCategoryAsync = runAsync(LOGGER, { null }) {
                val parentCategoryId = entryPoint.parentCategoryId
                if (parentCategoryId.isNullOrEmpty()) {
                    null
                } else {
                    categoriesApi.fetchById(parentCategoryId, entryPoint.serviceTag)
                }
            }

            val categoryAsync = runAsync(LOGGER, { null }) {
                categoriesApi.fetchById(entryPoint.categoryId, entryPoint.serviceTag)
            }

            // The stored index is read back from cacheInfo. A missing category or missing extra
            // gives -1.
            var parentIndex = GarneVexVodCategoryExtra.fromJson(parentCategoryAsync.await()?.cacheInfo)
                ?.index
                ?: -1

            var index = GarneVexVodCategoryExtra.fromJson(categoryAsync.await()?.cacheInfo)
                ?.index
                ?: -1

            val parentTag = ProfileVodTag.FACTORY.parseString(entryPoint.parentCategoryId)
            // The emitter label prefers the tag's id, then its tag name, and otherwise "unknown".
            val parentEmitterIdString = parentTag.id.takeUnless { it.isNullOrEmpty() }
                ?: parentTag.tag.takeUnless { it.isNullOrEmpty() }
                ?: "unknown"

            val tag = ProfileVodTag.FACTORY.parseString(entryPoint.categoryId)
            val emitterIdString = tag.id.takeUnless { it.isNullOrEmpty() }
                ?: tag.tag.takeUnless { it.isNullOrEmpty() }
                ?: "unknown"

            // Explicit indexes of the entry point take precedence over the cached ones
            entryPoint.parentCategoryIndex.takeIf { it >= 0 }?.let { parentIndex = it }
            entryPoint.categoryIndex.takeIf { it >= 0 }?.let { index = it }

            buildList<List<String>> {
                entryPoint.type.tagsFor()?.let {
                    add(it)
                }

                // For a Main entry the parent pair is omitted while its index is negative. Other
                // types always include it, even with -1.
                parentIndex
                    .takeUnless { it < 0 && entryPoint.type == PlaybackEntryPoint.Vod.Category.CategoryType.Main }
                    ?.let { add(listOf(it.toString(), parentEmitterIdString)) }

                add(listOf(index.toString(), emitterIdString))
                // The item position comes last and is paired with the entry's type label.
                add(listOf(entryPoint.itemIndex.toString(), type))
            }
        }

    companion object {
        /**
         * Shared logger for tracing and for the runAsync fallbacks.
         */
        private val LOGGER = LoggerFactory.newLogger("VodCategoriesApi_Torrovo_GarneVex")
    }
}
