/*
 * Builds the video-on-demand category tree for the NATIVEMGG service tag from a CMS client, and
 * turns playback entry points back into index and path tags. fetchByTag calls loadCategoryList,
 * which calls loadMainCatalog. That method starts the categories configuration request in the
 * background and fetches the digest. It keeps only categories whose digest section has videos,
 * builds each kept category (its collections plus a genre folder) concurrently, then builds the
 * main screen from the digest. Node ids are VodSubTagUri strings, and each node's cacheInfo holds
 * a path and an index that resolveCategoryEntryPoint reads back later.
 */
package app.vod.api

import app.api3.ObretroApi
import app.base2.CachePriority
import app.base2.CachePriority.Cms
import app.ext.getString3
import app.ext.toArrayList
import app.logging.LoggerFactory
import app.api3.ApiRequest
import app.obretro.data.ObretroVodAssetBaseInfo
import app.tracing.traced
import app.vod4.VodAssetsApi
import app.res.StringIds
import app.tracing.AsyncTracer
import app.vod11.VodPutListByCategoryRequest
import app.vod11.insertItem
import app.vod12.ObretroVodCategoryExtra
import app.vod12.VodAssetLoader
import app.vod12.VodSubTagUri
import app.vod3.VodListType
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.Deferred
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obretro.ObretroBaseResponse

internal class VodCategoriesApiTorrovoObretro : VodApi.TagItemVodApi() {
	/**
	 * Each collaborator is looked up lazily on first use, so none is resolved when the class is
	 * constructed.
	 */
	private val cmsClient by lazy { get<ObretroApi>() }
	private val categoryApi by lazy { get<VodApi.SyncVodApi>() }
	private val legacyVodApi by lazy { get<VodAssetsApi.ByIdsApi>() }
	private val recommender by lazy { get<VodAssetLoader>() }

	/**
	 * Fetches up to 100 collections and appends one child per collection to parentCategory, which
	 * is changed in place and returned. The request is narrowed to the category id parsed from the
	 * parent's own id when that id is non-empty. Child ids have the form VodSubTagUri(parent id,
	 * collection id, "collection").
	 */
	private suspend fun loadCollections(parentCategory: CategoryBuilder): CategoryBuilder {
		val categoryUri = VodSubTagUri.Companion.fromString(parentCategory.id)
		val collections = cmsClient.send(
			ApiRequest.Endpoints.CollectionList.instance,
			hashMapOf(
				"limit" to "100"
			).apply {
				if(categoryUri.id.isNotEmpty())
					this["category_id"] = categoryUri.id
			},
			"",
			true,
			CollectionsResponse.serializer()
		)
		// i counts every collection in the response, skipped ones included, so with counts [0, 5]
		// the only child gets index 1.
		collections.data.collections.forEachIndexed { i, collection ->
			if(collection.itemsCount <= 0)
				return@forEachIndexed

			val item = CategoryBuilder(Cms)
			item.id = VodSubTagUri(categoryUri.id, collection.id.toString(), "collection").toString()
			item.name = collection.name
			item.serviceTag = CmsVodServiceTag.NATIVEMGG
			item.cacheInfo = ObretroVodCategoryExtra(collection.path, i).toExtra()
			parentCategory.children.add(item)
		}
		return parentCategory
	}

	/**
	 * Builds one catalog node: its collections first, then a "genre" folder with one child per
	 * genre id of the category. index is the category's position in the full configuration list,
	 * not its position among the kept categories.
	 */
	private suspend fun buildCategoryContent(category: Category2, genres: Map<Long, Genre2>, index: Int): CategoryBuilder {
		val builder = CategoryBuilder(Cms)
		builder.id = VodSubTagUri(category.id.toString(), "", "catalog").toString()
		builder.name = category.name
		builder.serviceTag = CmsVodServiceTag.NATIVEMGG
		builder.cacheInfo = ObretroVodCategoryExtra(category.path, index).toExtra()
		loadCollections(builder)

		val genreCategory = CategoryBuilder(Cms)
		genreCategory.id = VodSubTagUri(category.id.toString(), "", "genre").toString()
		genreCategory.name = getString3(StringIds.epg_lower_e0)
		genreCategory.serviceTag = CmsVodServiceTag.NATIVEMGG
		genreCategory.cacheInfo = ObretroVodCategoryExtra("genres", 0).toExtra()

		// Inside this lambda, index is the genre's position in category.genres and shadows the
		// parameter. Ids absent from the genres map are skipped but still use up a position.
		category.genres.forEachIndexed { index, genreId ->
			val genre = genres[genreId] ?: return@forEachIndexed
			val item = CategoryBuilder(Cms)
			item.id = VodSubTagUri(category.id.toString(), genre.id.toString(), "genre").toString()
			item.name = genre.name
			item.serviceTag = CmsVodServiceTag.NATIVEMGG
			item.cacheInfo = ObretroVodCategoryExtra(genre.path, index).toExtra()
			genreCategory.children.add(item)
		}

		// The genre folder is added even when no genre resolved, so it can have no children.
		builder.children.insertItem(genreCategory)
		return builder
	}

	/**
	 * The main node's children are a recommendation row, present only if the digest has
	 * recommended videos, followed by one row per digest section that passed the filter and has a
	 * configured category.
	 */
	private suspend fun buildMainScreen(response: ObretroCatalogResponse, categories: Map<String, CategoryBuilder>,
	                                    cmsCategories: Map<Long, Category2>, filteredCmsCategoriesIds: Set<Long>): CategoryBuilder {
		val mainCategory = CategoryBuilder(Cms)
		mainCategory.id = VodSubTagUri("", "", "main").toString()
		mainCategory.name = getString3(StringIds.epg_lower_f0)
		mainCategory.serviceTag = CmsVodServiceTag.NATIVEMGG
		mainCategory.cacheInfo = ObretroVodCategoryExtra("main", 0).toExtra()

		// i numbers the rows in display order and feeds both the index in cacheInfo and the kind
		// chosen below.
		var i = 0
		if(response.data.items.isNotEmpty()) {
			val ordinaryCategory = CategoryBuilder(Cms)
			ordinaryCategory.id = VodSubTagUri("", "", "recommendation").toString()
			ordinaryCategory.name = getString3(StringIds.epg_lower_g0)
			ordinaryCategory.serviceTag = CmsVodServiceTag.NATIVEMGG
			ordinaryCategory.kind = VodListType.Recommendations
			ordinaryCategory.cacheInfo = ObretroVodCategoryExtra("recommended", i++).toExtra()
			mainCategory.children.add(ordinaryCategory)

			// The recommended assets are resolved against the finished catalog nodes keyed by id,
			// then stored under the recommendation row's id with that row's max age, so the row's
			// content is filled without a separate request.
			val data = recommender.loadAssetList(response.data.items, categories)
			val list = VodPutListByCategoryRequest(
				CmsVodServiceTag.NATIVEMGG,
				CachePriority.Cms,
				ordinaryCategory.id,
				VodOptions(),
				ordinaryCategory.maxAgeMillis,
				data.assets
			)
			legacyVodApi.touchList(listOf(list))
		}

		// Sections with no videos or no matching configured category are skipped and do not
		// advance i.
		response.data.sections.forEach { section ->
			if(section.id !in filteredCmsCategoriesIds)
				return@forEach

			val cmsCategory = cmsCategories[section.id] ?: return@forEach
			val category = CategoryBuilder(Cms)
			category.id = VodSubTagUri(section.id.toString(), "", "main").toString()
			category.name = cmsCategory.name
			// The first row is marked Recommendations only when no recommendation row comes before
			// it. With recommended videos and sections A, B, the indices are 0, 1, 2 and A and B
			// are Ordinary. Without recommended videos, A gets 0 and Recommendations, and B gets
			// 1.
			category.kind = if(i == 0) VodListType.Recommendations else VodListType.Ordinary
			category.serviceTag = CmsVodServiceTag.NATIVEMGG
			category.cacheInfo = ObretroVodCategoryExtra(cmsCategory.path, i++).toExtra()
			mainCategory.children.add(category)
		}

		return mainCategory
	}

	/**
	 * Returns the main node, which is null if building it fails, and the catalog nodes in
	 * configuration order.
	 */
	private suspend fun loadMainCatalog(): Pair<CategoryBuilder?, List<CategoryBuilder>> {
		// The configuration request starts before the digest is fetched, so both are in flight at
		// once; it is awaited only after the filter set is built.
		val categoriesRequest = AsyncTracer.runAsync(logger) {
			cmsClient.send(
				ApiRequest.Endpoints.Configuration2.instance,
				emptyMap(),
				"",
				true,
				CategoriesResponse.serializer()
			)
		}
		val mainScreenItems = cmsClient.send(
			ApiRequest.Endpoints.Digest.instance,
			mapOf(
				"limit" to "40"
			),
			"",
			true,
			ObretroCatalogResponse.serializer()
		)

		// Ids of digest sections that contain videos; only these categories get catalog nodes and
		// main-screen rows.
		val filteredCmsCategoriesIds = mainScreenItems.data.sections
			.filter { it.items.isNotEmpty() }
			.map { it.id }
			.toSet()

		val resultContent = arrayListOf<CategoryBuilder>()

		val categories = categoriesRequest.await()
		val genres = categories.data.genres.associateBy { it.id }
		val cmsCategories = categories.data.categories.associateBy { it.id }

		val queue = mutableListOf<Deferred<CategoryBuilder?>>()

		categories.data.categories.forEachIndexed { i, category ->
			if (category.id !in filteredCmsCategoriesIds)
				return@forEachIndexed

			// Each category is built concurrently, with null as the fallback for a failed build
			// rather than the whole catalog failing.
			queue += AsyncTracer.runAsync<CategoryBuilder?>(logger, fallback = { null }) {
				buildCategoryContent(category, genres, i)
			}
		}

		// Awaiting in queue order keeps configuration order no matter which build finishes first.
		queue.map { it.await() }.forEach { resultContent.insertItem(it) }

		// The main screen needs the finished catalog nodes, so it is built only after every build
		// has been awaited.
		val main = AsyncTracer.runAsync(logger, fallback = { null }) {
			buildMainScreen(mainScreenItems, resultContent.associateBy { it.id }, cmsCategories, filteredCmsCategoriesIds)
		}.await()

		return main to resultContent
	}

	/**
	 * Produces the flat list handed to callers: the main screen's rows first, then each catalog
	 * node with its direct children flattened one level.
	 */
	private suspend fun loadCategoryList(): List<CategoryBuilder> {
		val (main, categories) = loadMainCatalog()

		val resultCategories = arrayListOf<CategoryBuilder>()
		// A failed main-screen build contributes no rows instead of failing the list.
		resultCategories.addAll(main?.children ?: emptyList())

		// Replaces each child by its own children, if it has any
		fun CategoryBuilder.flattenChildren() {
			// Example: a catalog with collections C1, C2 and a genre folder holding G1, G2 ends
			// with children C1, C2, G1, G2. A genre folder with no genres stays in place as
			// itself.
			setChildren(children.map { child ->
				when {
					child.children.isEmpty() -> listOf(child)
					else -> child.children
				}
			}.flatten().toArrayList())
		}

		categories.forEach { it.flattenChildren() }
		resultCategories.addAll(categories)
		return resultCategories
	}

	/**
	 * serviceTag is not used; the same tree is built for every tag.
	 */
	override suspend fun fetchByTag(serviceTag: CmsVodServiceTag): List<CategoryBuilder>? = traced(logger, "get") {
		loadCategoryList()
	}

	/**
	 * Turns a category entry point into groups of strings: the type's tags if any, the parent's
	 * index and path, the category's index and path, and the item index with type.
	 */
	suspend fun resolveCategoryEntryPoint(entryPoint: PlaybackEntryPoint.Vod.Category): List<List<String>> = traced(
		logger,
		"resolveVodCategoryCmsPlaybackEntryPoint",
		{ emptyList<List<String>>() }
	) {
		// The parent and the category are fetched concurrently. The parent lookup is skipped when
		// parentCategoryId is empty, and either failed lookup becomes null.
		val parentRequest = AsyncTracer.runAsync(logger, fallback = { null }) {
			entryPoint.parentCategoryId.takeIf { it.isNotEmpty() }?.let { categoryApi.fetchById(it, CmsVodServiceTag.nativemgg) }
		}
		val categoryRequest = AsyncTracer.runAsync(logger, fallback = { null }) {
			categoryApi.fetchById(entryPoint.categoryId, CmsVodServiceTag.nativemgg)
		}

		val parentExtra = ObretroVodCategoryExtra.fromExtra(parentRequest.await()?.cacheInfo)

		// Without a readable parent extra, the path is "unknown" and the index is -1.
		val dirPath = parentExtra?.path ?: "unknown"
		val dirIndex = parentExtra?.index ?: -1

		val extra = ObretroVodCategoryExtra.fromExtra(categoryRequest.await()?.cacheInfo)

		val path = extra?.path ?: "unknown"
		val sectionIndex = extra?.index ?: -1

		// An index carried by the entry point wins when it is 0 or more; otherwise the index
		// stored in cacheInfo is used. Example: parentCategoryIndex -1 with a stored index of 3
		// gives dir 3.
		val dir = if(entryPoint.parentCategoryIndex >= 0) entryPoint.parentCategoryIndex else dirIndex
		val section = if(entryPoint.categoryIndex >= 0) entryPoint.categoryIndex else sectionIndex

		return@traced arrayListOf<List<String>>().apply {
			entryPoint.type.tagsFor()?.let { add(it) }
			// The parent group is left out only for a Main entry point with no known parent index;
			// other types keep the group even with -1.
			if(!(dir < 0 && entryPoint.type == PlaybackEntryPoint.Vod.Category.CategoryType.Main))
				add(listOf(dir.toString(), dirPath))
			add(listOf(section.toString(), path))
			add(listOf(entryPoint.itemIndex.toString(), type))
		}
	}

	/**
	 * Nullable backing fields with defaults cover both a missing key and an explicit JSON null:
	 * the constructor default handles the first case and the getter handles the second.
	 */
	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.CategoriesResponse")
	private class CategoriesResponse(
			@SerialName("data") private val _data: Categories? = Categories.EMPTY
	): ObretroBaseResponse() {
		val data get() = _data ?: Categories.EMPTY
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.Categories")
	private class Categories(
			@SerialName("categories") private val _categories: List<Category2>? = listOf(),
			@SerialName("genres") private val _genres: List<Genre2>? = listOf()
	) {
		val categories get() = _categories ?: listOf()
		val genres get() = _genres ?: listOf()

		companion object {
			val EMPTY = Categories()
		}
	}

	/**
	 * Through the same pattern, a missing or null id reads as -1 and missing or null text reads as
	 * an empty string.
	 */
	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.Category")
	private class Category2(
			@SerialName("id") private val _id: Long? = -1,
			@SerialName("title") private val _name: String? = "",
			@SerialName("genres") private val _genres: List<Long>? = listOf(),
			@SerialName("path") private val _path: String? = ""
	) {
		val id get() = _id ?: -1
		val name get() = _name ?: ""
		val genres get() = _genres ?: listOf()
		val path get() = _path ?: ""
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.Genre")
	private class Genre2(
			@SerialName("id") private val _id: Long? = -1,
			@SerialName("title") private val _name: String? = "",
			@SerialName("path") private val _path: String? = ""
	) {
		val id get() = _id ?: -1
		val name get() = _name ?: ""
		val path get() = _path ?: ""
	}

	/**
	 * itemsCount comes from video_total; a missing or null count reads as 0, so loadCollections
	 * skips that collection.
	 */
	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.Collection")
	private class Collection2(
			@SerialName("id") private val _id: Long? = -1,
			@SerialName("title") private val _name: String? = "",
			@SerialName("video_total") private val _itemsCount: Int? = 0,
			@SerialName("path") private val _path: String? = ""
	) {
		val id get() = _id ?: -1
		val itemsCount get() = _itemsCount ?: 0
		val name get() = _name ?: ""
		val path get() = _path ?: ""
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.Collections")
	private class Collections2(
			@SerialName("collections") private val _collections: List<Collection2>? = listOf()
	) {
		val collections get() = _collections ?: listOf()

		companion object {
			val EMPTY = Collections2()
		}
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.CollectionsResponse")
	private class CollectionsResponse(
			@SerialName("data") private val _data: Collections2? = Collections2.EMPTY
	): ObretroBaseResponse() {
		val data get() = _data ?: Collections2.EMPTY
	}

	/** The digest answer: the recommended videos and the main-screen sections. */
	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.CatalogResponse")
	private class ObretroCatalogResponse(
			@SerialName("data") private val _data: Digest2? = Digest2.EMPTY
	): ObretroBaseResponse() {
		val data get() = _data ?: Digest2.EMPTY
	}

	/**
	 * recommended feeds the recommendation row; sections feed the main-screen rows and the
	 * category filter.
	 */
	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.Digest")
	private class Digest2(
			@SerialName("recommended") private val _items: List<ObretroVodAssetBaseInfo>? = listOf(),
			@SerialName("sections") private val _sections: List<Section2>? = listOf()
	) {
		val items get() = _items ?: listOf()
		val sections get() = _sections ?: listOf()

		companion object {
			val EMPTY = Digest2()
		}
	}

	/**
	 * A section's id is matched against configured category ids; its video list only decides
	 * whether the section passes the filter.
	 */
	@Serializable
	@SerialName("com.selnolix.central.v2.api.vod_category.VodCategoriesApi_Torrovo_Obretro.Section")
	private class Section2(
			@SerialName("id") private val _id: Long? = -1,
			@SerialName("video_list") private val _items: List<ObretroVodAssetBaseInfo>? = listOf()
	) {
		val id get() = _id ?: -1
		val items get() = _items ?: listOf()
	}

	companion object {
		private val logger = LoggerFactory.newLogger("VodCategoriesApi_Torrovo_Obretro")
	}
}
