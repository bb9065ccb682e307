/*
 * Fetches the dashboard category list from the remote API and turns each returned item into a
 * cached category record. getCategories times the request under a child benchmark element and puts
 * the parent element back afterwards. Items are mapped in response order, so each item's index
 * becomes its position. The private serializable classes replace missing or null fields with empty
 * strings, empty lists or shared empty instances, so mapping never sees null. Type strings become
 * category types, and unknown strings are checked against third-party video service tags.
 */
package app.dashboard2

import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.base2.CachePriority
import app.clock.TimeSync
import app.command.CommandInfo
import app.logging.LoggerFactory
import app.vod11.VodUtils
import benchmark.BenchmarkElement
import com.selnolix.model.dashboard.DashboardCategory
import com.selnolix.model.dashboard.DashboardCategoryDbo
import com.selnolix.model.dashboard.DashboardCategoryDbo.DashboardExtra
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class DashboardCategoriesApi_Torrovo : DashboardItemsService.Base() {
	private val api by lazy { serviceOf(DashboardItemsService.DashboardItemsServiceProvider::class) }
	private val service by lazy { get(TorrovoApi::class) }

	override suspend fun getCategories(): List<DashboardCategoryDbo> {
		// On failure the categories fall back to an empty list
		val fallback = { emptyList<DashboardCategoryDbo>() }
		val benchmark = BenchmarkElement.current()
		val parent = benchmark.element
		val element = parent.child(logger.fullTag, "get")
		// The current element is swapped to the child for the duration of the call. The finally
		// block puts the parent back even when the call fails or is cancelled.
		benchmark.element = element
		val start = element.begin()
		try {
			return try {
				// yield() lets a pending cancellation surface before the request is sent, as a
				// CancellationException that the catch below rethrows.
				yield()
				service.send(ApiCommand.Dashboard.Categories, serializer = DashboardCategoryResponse.serializer())
					.items
					.mapIndexedTo(ArrayList<DashboardCategoryDbo>()) { index, response ->
						DashboardCategoryDbo().apply {
							state = CachePriority.Cms
							// The response id is stored in title, and getCategoryById matches on
							// title, so lookups by id work against this field.
							title = response.id
							position = index
							subtitle = response.name
							// The record is stamped three hours (10,800,000 ms) after the synced
							// clock's current time.
							lastUpdated = TimeSync.instance.currentTime + TimeUnit.HOURS.toMillis(3)
							fetchCommands = DashboardExtra(response.links.fetchLink.toRequest(), response.links.fetchLinkV2.toRequest())
							// fetchCommands is assigned on the line above because it is passed to
							// the type conversion here.
							type = response.type.toCategoryType(fetchCommands)
						}
					}
			} catch (error: Exception) {
				// Cancellation is rethrown without a log; any other exception still returns
				// the empty fallback list.
				if (error !is CancellationException) {
					logger.warnCauseFormat(error, "Handled exception in %s.%s()", logger.fullTag, "get")
				} else throw error
				fallback()
			}
		} finally {
			element.end(start)
			benchmark.element = parent
		}
	}

	override suspend fun getCategoryById(id: String?): DashboardCategoryDbo? {
		// The lookup returns the first entry whose title equals id, or null if none does. A null
		// id matches a null entry or one whose title is null.
		return api.getCategories().find { item -> item?.title == id }
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.dashboard.category.DashboardCategoriesApi_Torrovo.DashboardCategoryResponse")
	private class DashboardCategoryResponse(
		@SerialName("items")
		private val _items: List<DashboardCategoryInfo>? = emptyList(),
	) {
		val items: List<DashboardCategoryInfo>
			get() = _items ?: emptyList()
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.dashboard.category.DashboardCategoriesApi_Torrovo.DashboardCategoryInfo")
	private class DashboardCategoryInfo(
		@SerialName("id")
		private val _id: String? = "",
		@SerialName("title")
		private val _name: String? = "",
		@SerialName("type")
		private val _type: String? = "",
		@SerialName("_links")
		private val _links: DashboardCategoryLinksInfo? = DashboardCategoryLinksInfo.EMPTY,
	) {
		val id: String
			get() = _id ?: ""

		val links: DashboardCategoryLinksInfo
			get() = _links ?: DashboardCategoryLinksInfo.EMPTY

		val name: String
			get() = _name ?: ""

		val type: String
			get() = _type ?: ""
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.dashboard.category.DashboardCategoriesApi_Torrovo.DashboardCategoryLinksInfo")
	private class DashboardCategoryLinksInfo(
		@SerialName("fetch")
		private val _fetchLink: CommandInfo? = CommandInfo.instance,
		@SerialName("fetch-new")
		private val _fetchLinkV2: CommandInfo? = CommandInfo.instance,
	) {
		val fetchLink: CommandInfo
			get() = _fetchLink ?: CommandInfo.instance

		val fetchLinkV2: CommandInfo
			get() = _fetchLinkV2 ?: CommandInfo.instance

		companion object {
			/**
			 * A single shared instance serves as the default whenever "_links" is absent or null.
			 */
			val EMPTY = DashboardCategoryLinksInfo()
		}
	}

	private fun String?.toCategoryType(extra: DashboardExtra): DashboardCategory.Type {
		// For example, "slider" maps to Slider. An empty or unknown string falls through to the
		// tag lookup below.
		return when (this) {
			"slider" -> DashboardCategory.Type.Slider
			"list" -> DashboardCategory.Type.List
			"small_list" -> DashboardCategory.Type.SmallList
			"playback" -> DashboardCategory.Type.History
			else -> {
				// Only tags that are both third-party and available are kept. Any other tag leaves
				// null, which yields Ordinary.
				val tag = with(VodUtils) { CmsVodServiceTag.tagOf(this@toCategoryType) }
					.takeIf { tag -> tag.isThirdParty && tag.isAvailable }
				if (tag != null) {
					DashboardCategory.Type.ThirdPartyVod(tag)
				} else {
					DashboardCategory.Type.Ordinary
				}
			}
		}
	}

	companion object {
		private val logger = LoggerFactory.newLogger("DashboardCategoriesApi_Torrovo")
	}
}
