package app.vod4

import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.vod8.VodAssetListInfo
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod.api.VodApi
import app.vod.assets.TorrovoVodCategoryExtra
import app.vod.assets.VodAssetDetailsLoader
import benchmark.BenchmarkElement
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.UUID
import app.dbo.CommandDbo
import app.tracing.traced
import app.vod.assets.SeasonListParser
import app.vod.assets.TorrovoVodAssetExtra
import app.vod.assets.TorrovoVodUtils
import app.vod.seasons.VodSeriesApi
import app.vod11.PlaybackRequest
import app.vod11.SeasonRequest
import app.vod12.VodAssetSaver
import app.vod5.EpisodeApi
import app.vod8.VodAssetDetailInfo
import com.selnolix.model.common.Stream
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.playback.PlaybackDataDbo
import com.selnolix.model.playback.PlaybackDataOptions
import kotlin.coroutines.cancellation.CancellationException

/**
 * The assets of a service that the own CMS serves: pages of a category, an asset with its series
 * tree, its streams, trailers and playback data. Each partner served this way is a subclass that
 * only sets its log tag.
 */
open class PelleLixService : VodAssetsApi.PinnedByIdTagApi() {
    /**
     * Read at call time, so subclasses can swap the tag used for logging and benchmarks.
     */
    protected open val accessLogger: TaggedLogger
        get() = getLogger2()

    protected open fun getLogger2(): TaggedLogger = logger

    private val logger = LoggerFactory.forTag("VodAssetsApi_Ktv_CmsS")
    private val cacheService: TorrovoApi by lazy { resolve(TorrovoApi::class) }
    private val cmsApi: VodApi.SyncVodApi by lazy { resolve(VodApi.SyncVodApi::class) }
    private val assetRepository: VodAssetDetailsLoader by lazy { resolve(VodAssetDetailsLoader::class) }

    protected val cmsApiAccessor: VodApi.SyncVodApi
        get() = cmsApi

    protected val cacheServiceAccessor: TorrovoApi
        get() = cacheService

    protected val assetRepositoryAccessor: VodAssetDetailsLoader
        get() = assetRepository

    override suspend fun fetchByCategory(
        categoryId: String,
        options: VodOptions,
        serviceTag: CmsVodServiceTag,
    ): List<VodAssetDbo> {
        val log = accessLogger
        // Always non-null, so a failed fetch returns an empty list instead of throwing.
        val fallback: (() -> List<VodAssetDbo>)? = { emptyList() }
        val methodName = "getByCategoryId"
        // Measured as a child of the current benchmark element; failures fall back to an empty list
        val benchmark = BenchmarkElement.current()
        val parentElement = benchmark.currentElement
        val element = parentElement.child(log.fullTag, methodName)
        // Made current so measurements taken inside this call nest under it.
        benchmark.currentElement = element
        val startTime = element.start()
        try {
            // Checks for cancellation before any request is sent.
            yield()
            // The request carries no offset, so the first page holds every item and later pages
            // are empty.
            if (options.startOffset > 0) {
                return emptyList()
            }

            // A missing category, unparsable cache info or absent command each give an empty list.
            val category = cmsApiAccessor.fetchById(categoryId, serviceTag)
                ?: return emptyList()

            val extra = TorrovoVodCategoryExtra.parse(category.cacheInfo)
                ?: return emptyList()

            val command = extra.itemsFetchCommand2
                ?: return emptyList()

            val apiCommand = ApiCommand(command.method, command.path, true, "vod_get_items", command.params, true)
            val loader = assetRepositoryAccessor
            val response: VodListResponse = cacheServiceAccessor.send(
                apiCommand,
                serializer = VodListResponse.serializer(),
            )

            return loader.buildAssetList(response.getItems(), serviceTag).assets
        } catch (e: Exception) {
            // Cancellation is expected, so it is not logged.
            if (e !is CancellationException) {
                if (fallback != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                }
            }
            if (fallback == null || e is CancellationException) {
                throw e
            }
            return fallback()
        } finally {
            element.finish(startTime)
            // Restored even on early return, so later measurements do not nest here.
            benchmark.currentElement = parentElement
        }
    }

    private val assetsApi: VodAssetsApi.ByIdsApi by lazy { resolve(VodAssetsApi.ByIdsApi::class) }
    private val vodUtils: TorrovoVodUtils by lazy { resolve(TorrovoVodUtils::class) }

    protected suspend fun <T> benchmark(methodName: String, block: suspend () -> T): T =
        traced(accessLogger, methodName, null, block)

    /**
     * An episode is found in the tree of its series, which is loaded by the series id; any other
     * asset is loaded by its own id. The whole tree is saved before the asset is returned.
     */
    override suspend fun getByIdWithPinAndTag(
        id: String,
        pinCode: String?,
        checkPin: Boolean,
        tag: CmsVodServiceTag,
    ): VodAssetDbo? = benchmark("getById2") {
        yield()
        val request = SeasonRequest.parse(id)
        val fetchId = if (request.hasSeries()) SeasonRequest(request.serviceTag, request.seriesId).toString() else id
        val info = vodUtils.getVodById(fetchId) { command ->
            // A PIN, when given, goes with the details request as it does with the stream request.
            val withPin = if (pinCode.isNullOrEmpty()) command else ApiCommand(command.method, command.path,
                command.needsAuth, command.tag, command.params + ("protect_code" to pinCode), command.enabled)
            cacheServiceAccessor.send(withPin, serializer = VodAssetDetailInfo.serializer())
        } ?: return@benchmark null
        val details = assetRepositoryAccessor.buildAssetDetails(info, tag)
        vodUtils.saveDetails(details)
        if (!request.hasSeries()) {
            details.asset
        } else {
            details.seasons
                .flatMap { it.episodes.episodeList }
                // The watch history names an episode by its history id (parentId: no season).
                .firstOrNull { it.id == id || it.parentId == id }
        }
    }

    /**
     * The streams come from the asset's stream command; a PIN, when given, goes with it. An asset
     * without a stream command has no streams; an answer that names no streams has its url as the
     * one default stream.
     */
    override suspend fun getStreams(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> = benchmark("getStreams") {
        yield()
        val asset = assetsApi.getByIdWithOptions(id, pinCode, checkPin = false) ?: return@benchmark emptyList()
        val extra = TorrovoVodAssetExtra.fromPayload(asset.images)
        val command = extra.streamCommand.takeIf { it.isValid() } ?: return@benchmark emptyList()
        val answer = requestStream(command, pinCode)
        answer.streams.ifEmpty { listOf(NamedStream("default", answer.url)) }.filter { it.url.isNotEmpty() }.map { stream ->
            StreamDbo().apply {
                this.id = PlaybackRequest.fromAsset(stream.url, asset).toString()
                name = stream.name
                // Each playback gets its own session id, which the player's reporter hands to the history.
                this.extra.title = UUID.randomUUID().toString()
                format = Stream.StreamFormat.Hls
                quality = Stream.StreamQuality.Dynamic
            }
        }
    }

    /** The default trailer comes first, then every trailer in order. */
    override suspend fun getTrailers(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> = benchmark("getTrailers") {
        yield()
        val asset = assetsApi.getByIdWithOptions(id, pinCode, checkPin = false) ?: return@benchmark emptyList()
        val trailers = TorrovoVodAssetExtra.fromPayload(asset.images).trailers.mapNotNull { trailer ->
            val command = trailer.streamCommand.takeIf { it.isValid() } ?: return@mapNotNull null
            val url = requestStreamUrl(command, null)
            if (url.isEmpty()) return@mapNotNull null
            StreamDbo().apply {
                this.id = PlaybackRequest.fromAsset(url, asset, true).toString()
                name = trailer.name
                thumbnail = trailer.thumbnail
                thumbnailFallback = trailer.thumbnailFallback
                format = Stream.StreamFormat.Hls
                quality = Stream.StreamQuality.Dynamic
            }
        }
        if (trailers.isEmpty()) trailers else listOf(trailers.first()) + trailers
    }

    /** A stream id is a playback request that carries the stream's url. */
    override suspend fun getPlaybackData(
        streamId: String,
        options: PlaybackDataOptions,
        tag: CmsVodServiceTag,
    ): PlaybackDataDbo? = benchmark("getPlaybackData") {
        yield()
        val url = PlaybackRequest.fromUriString(streamId).playbackUrl
        if (url.isEmpty()) null else PlaybackDataDbo().apply { contentId = url }
    }

    private suspend fun requestStreamUrl(command: CommandDbo, pinCode: String?): String = requestStream(command, pinCode).url

    private suspend fun requestStream(command: CommandDbo, pinCode: String?): StreamResponse {
        val params = if (pinCode.isNullOrEmpty()) command.params else command.params + ("protect_code" to pinCode)
        val apiCommand = ApiCommand(command.method, command.path, true, "vod_get_stream", params, true)
        return cacheServiceAccessor.send(apiCommand, serializer = StreamResponse.serializer())
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_assets.VodAssetsApi_Ktv_CmsS.StreamResponse")
    private class StreamResponse(
        @SerialName("url") private val _url: String? = "",
        @SerialName("streams") private val _streams: List<NamedStream>? = null,
    ) {
        val url: String get() = _url ?: ""

        /** The asset's streams (its qualities) when it has more than one. */
        val streams: List<NamedStream> get() = _streams ?: emptyList()
    }

    @Serializable
    private class NamedStream(val name: String = "", val url: String = "")

    @Serializable
    private class VodListResponse(
        private val items: List<VodAssetListInfo>? = emptyList(),
    ) {
        /**
         * A response with null or missing items reads as an empty list.
         */
        fun getItems(): List<VodAssetListInfo> = items ?: emptyList()
    }
}
