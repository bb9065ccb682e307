/*
 * Fetches a JSON list of filter entries from a configured URL and turns each one into a
 * SubscriptionState. If the URL is blank or the body fails to decode, the result is an empty list,
 * and a failed request also gives an empty list unless it was cancelled. loadDefault times the
 * work in a child benchmark section, then buildFilters maps the decoded entries.
 * StringListSerializer lets every filter field arrive either as one string or as an array.
 */
package accident

import app.account2.SubscriptionState
import app.base2.HttpService
import app.base2.await
import app.config.stringConfig
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import benchmark.BenchmarkElement
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.serializer
import okhttp3.Request
import java.util.concurrent.CancellationException

class AccidentApi2 : AccidentApi.DefaultAccidentApi() {
	private val api by lazy { get2(HttpService::class) }
	private val configUrl by stringConfig("playback_accident_config_url", "")

	private fun buildFilters(info: List<AccidentFilterInfo>): List<SubscriptionState> {
		return info.mapNotNull {
			// The first non-empty list wins, checked in the order subscription, packet, version,
			// default. For example, an entry with an empty subscriber_filter and a version_filter
			// of ["a"] becomes a Version plan tagged ["a"].
			val (plan, filters) = when {
				!it.subscriptionFilter.isNullOrEmpty() -> SubscriptionState.PlanType.Subscription to it.subscriptionFilter
				!it.subscriptionPacketFilter.isNullOrEmpty() -> SubscriptionState.PlanType.SubscriptionPacket to it.subscriptionPacketFilter
				!it.versionFilter.isNullOrEmpty() -> SubscriptionState.PlanType.Version to it.versionFilter
				else -> SubscriptionState.PlanType.Default to it.defaultFilter
			}
			// Only the default branch can reach here with a null or empty list, so entries with no
			// usable filter at all are dropped.
			if (filters.isNullOrEmpty()) return@mapNotNull null
			// Image links become the subtitle, any other link becomes the title
			val url = it.webUrl?.takeIf { webUrl -> IMAGE_EXTENSIONS.any { ext -> webUrl.endsWith(ext, true) } } ?: ""
			SubscriptionState().apply {
				this.plan = plan
				this.tags = filters
				this.subtitle = url
				// The title is set only for a non-null, non-image link. For example, "x/pic.PNG"
				// becomes the subtitle with an empty title, while "x/page" gives an empty subtitle
				// and the title "x/page".
				this.title = if (it.webUrl == null || url.isNotEmpty()) "" else it.webUrl
			}
		}
	}

	override suspend fun loadDefault(): List<SubscriptionState> {
		val benchmark = BenchmarkElement.current()
		val parent = benchmark.section
		val section = parent.child(logger.fullTag, "fetchFilters")
		// The parent section is put back in finally, so early returns and cancellation still
		// restore it.
		benchmark.section = section
		val startTime = section.start()
		return try {
			// Suspends briefly, so a cancelled caller stops here before any request is sent.
			yield()
			val url = configUrl.resolve()
			if (url.isNullOrEmpty()) return emptyList()
			val result = api.execute(
				Request.Builder()
					.url(url)
					.build()
			).await().body?.string()

			JsonMapper.decodeStringOrFallback(result, serializer<List<AccidentFilterInfo>>()) { null }
				?.let(::buildFilters)
				?: emptyList()
		} catch (ex: Exception) {
			// Cancellation is rethrown; any other failure still yields an empty list.
			if (ex !is CancellationException) {
				logger.warn(ex, "Handled exception in %s.%s()", logger.fullTag, "fetchFilters")
			} else throw ex
			emptyList()
		} finally {
			section.stop(startTime)
			benchmark.section = parent
		}
	}

	@Serializable
	@SerialName("com.selnolix.central.v2.api.accident.AccidentApi_Torrovo.AccidentFilterInfo")
	private class AccidentFilterInfo(
		@Serializable(with = StringListSerializer::class)
		@SerialName("subscriber_filter")
		val subscriptionFilter: List<String>? = null,
		@Serializable(with = StringListSerializer::class)
		@SerialName("subscription_packet_name")
		val subscriptionPacketFilter: List<String>? = null,
		@Serializable(with = StringListSerializer::class)
		@SerialName("version_filter")
		val versionFilter: List<String>? = null,
		@Serializable(with = StringListSerializer::class)
		@SerialName("default")
		val defaultFilter: List<String>? = null,
		@SerialName("url")
		val webUrl: String? = null,
	)

	// Accepts a single value where a list is expected by wrapping it into an array
	object StringListSerializer : JsonTransformingSerializer<List<String>>(ListSerializer(String.serializer())) {
		/**
		 * For example, "default": "x" is read as ["x"].
		 */
		override fun transformDeserialize(element: JsonElement) = if (element !is JsonArray) JsonArray(listOf(element)) else element
	}

	companion object {
		private val logger: TaggedLogger = LoggerFactory.newLogger("AccidentApi_Torrovo")
		/**
		 * These extensions are matched as case-insensitive suffixes of the whole URL.
		 */
		private val IMAGE_EXTENSIONS = arrayOf(".png", ".jpg", ".jpeg", ".jpe", ".gif", ".tif", ".tiff", ".bmp")
	}
}
