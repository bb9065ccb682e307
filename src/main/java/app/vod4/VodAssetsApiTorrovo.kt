/*
 * Serves video-on-demand catalog data from the GarneVex HTTP API: category listings, single
 * assets, playback data, related items, streams and trailers. Every public entry point parses its
 * string id into a request or tag, fetches typed JSON through httpClient.sendTyped and maps the
 * result with assetMapper; asset-detail fetches also save the tree through contentService. Each
 * entry point swaps a child benchmark into the coroutine's BenchmarkElement and restores the
 * parent in finally. getByCategoryId and fetchRelatedItems log failures as warnings and return an
 * empty list, the others log and rethrow, and all rethrow cancellation. Stream and trailer lookups
 * read the asset from storage and parse its extra data, and getStreams reloads the asset once when
 * the stream request fails.
 */
package app.vod4

import api.garnevex.ApiEndpoint
import api.garnevex.GarneVexApi
import app.asset2.AssetType
import app.asset2.ErrorCode
import app.base2.HttpService
import app.base2.readBodyOr
import app.clock.TimeSync
import app.common.TimeZoneMonitor
import benchmark.BenchmarkElement
import app.ext.getBoolean3
import app.ext.getFormattedString
import app.ext.getString3
import app.logging.LoggerFactory
import app.playback.resume.PlaybackResumer
import app.playback19.PlaybackRequestBuilder
import app.res.StringIds
import app.res.StyleIds
import app.subscription2.AuthSettingsBase
import app.vod.api.VodApi
import app.vod.data.ProfileVodTag
import app.vod.data.GarneVexVodAssetExtra
import app.vod.data.GarneVexVodCategoryExtra
import app.vod.data.VodAssetLoader
import app.vod.data.VodRepository
import app.vod11.PlaybackRequest
import app.vod11.SeasonRequest
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.common.Stream
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.playback.PlaybackDataDbo
import com.selnolix.model.playback.PlaybackDataOptions
import com.selnolix.model.playback.PlaybackMarker
import com.selnolix.model.playback.PlaybackMarkerBuilder
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import garnevex.GarneVexVodAssetBaseInfo
import garnevex.GarneVexVodAssetInfo
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

internal class VodAssetsApiTorrovo : VodAssetsApi.PinnedByIdTagApi() {

    companion object {
        private val logger = LoggerFactory.newLogger("VodAssetsApi_Torrovo_GarneVex")
        /**
         * Shared template only; it is never formatted directly because SimpleDateFormat is not
         * thread-safe and setting its zone would affect every caller.
         */
        private val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH)

        /**
         * Stateless helper; cloning leaves the shared template untouched.
         */
        private object DateFormatHolder {
            fun get(): SimpleDateFormat {
                val format = dateFormat.clone() as SimpleDateFormat
                // Each call gets its own copy of the format with the time zone set, so a zone change
                // is picked up for each message.
                format.timeZone = TimeZoneMonitor.getInstance().currentZone
                return format
            }
        }
    }

    /**
     * Dependencies are resolved lazily on first use, so building this object performs no
     * injection.
     */
    private val httpClient by lazy { inject(GarneVexApi::class) }
    private val contentService by lazy { inject(VodRepository::class) }
    /**
     * Read once when the object is built, not lazily; when true, playback URLs go through
     * resolveRedirect before use.
     */
    private val cacheEnabled = getBoolean3(StyleIds.followRedirects)
    private val authService by lazy { inject(AuthSettingsBase.SettingsStore::class) }
    /**
     * Stored-asset lookup; every caller here passes checkPin = false.
     */
    private val storage by lazy { inject(VodAssetsApi.ByIdsApi::class) }

    private val catalogService by lazy { inject(VodApi.SyncVodApi::class) }

    private val assetMapper by lazy { inject(VodAssetLoader::class) }
    private val redirectClient by lazy { inject(HttpService::class) }
    private val playbackService by lazy { inject(PlaybackRequestBuilder::class) }
    private val playbackStore by lazy { inject(PlaybackResumer::class) }

    /**
     * Only the first page exists on this path: any startOffset above zero returns an empty list,
     * so paging stops after one request.
     */
    private suspend fun fetchByIdPath(id: ProfileVodTag, options: VodOptions): List<VodAssetDbo> {
        if (options.startOffset > 0) return emptyList()
        val params = mapOf("id" to id.profileId)
        val response = httpClient.sendTyped(ApiEndpoint.TvCollectionEndpoint, params, serializer = serializer<VodListResponse>())
        return assetMapper.loadAssetList(response.items).assets
    }

    /**
     * Loads the whole series rather than the episode: it builds a series request from the garnevex
     * tag and seriesId, saves the full tree, then picks the episode.
     */
    private suspend fun findAssetById(id: SeasonRequest, options: VodOptions): VodAssetDbo? {
        val request = SeasonRequest(CmsVodServiceTag.garnevex, id.seriesId).toString()
        val info = contentService.fetchVodDetail(request) { endpoint -> httpClient.sendTyped(endpoint, serializer = serializer<GarneVexVodAssetInfo>()) } ?: return null
        val details = assetMapper.loadAsset(info)
        contentService.vodService.saveAssetTree(details)
        // Seasons [[e1, e2], [e3]] flatten to [e1, e2, e3]; the match compares each episode id
        // with the request's string form, and no match gives null.
        return details.seasons.map { season -> season.episodes }.flatten().firstOrNull { assetDbo -> assetDbo.id == id.toString() }
    }

    /**
     * Fetches detail for the request id itself and returns the top-level asset; saveAssetTree gets
     * false as its second argument here, unlike findAssetById.
     */
    private suspend fun fetchAssetStreams(id: SeasonRequest): VodAssetDbo? {
        val info = contentService.fetchVodDetail(id.toString()) { endpoint -> httpClient.sendTyped(endpoint, serializer = serializer<GarneVexVodAssetInfo>()) } ?: return null
        val details = assetMapper.loadAsset(info)
        contentService.vodService.saveAssetTree(details, false)
        return details.asset
    }

    /**
     * The category's cacheInfo carries the items fetch command (method, path, params); a missing
     * category, missing command or invalid command gives an empty list.
     */
    private suspend fun fetchProductsList(id: ProfileVodTag, options: VodOptions): List<VodAssetDbo> {
        val category = catalogService.fetchById(id.toString(), id.serviceTag) ?: return emptyList()
        val fetchCommand = GarneVexVodCategoryExtra.parse(category.cacheInfo)?.itemsFetchCommand ?: return emptyList()
        if (!fetchCommand.isValid()) return emptyList()
        val endpoint = ApiEndpoint(fetchCommand.method, path = fetchCommand.path, params = fetchCommand.params)
        // Paging is sent as limit and skip: pageSize 20 with startOffset 40 sends
        // products_limit=20 and products_skip=40.
        val params = mapOf("products_limit" to options.pageSize.toString(), "products_skip" to options.startOffset.toString())
        val list = when {
            // Main recommendations come back as a bare JSON array, other categories as an object
            // with an items field.
            !id.isMainRecommendations -> httpClient.sendTyped(endpoint, params, serializer = serializer<VodListResponse>()).items
            else -> httpClient.sendTyped(endpoint, params, serializer = serializer<List<GarneVexVodAssetBaseInfo>>())
        }
        return assetMapper.loadAssetList(list).assets
    }

    /**
     * Any exception becomes null, which getStreams takes as the signal to reload the asset and
     * retry.
     */
    private suspend fun requestStreamResponse(fetchPath: String, params: Map<String, String>): StreamResponse? {
        return try {
            httpClient.sendTyped(ApiEndpoint(path = fetchPath, params = params), serializer = serializer<StreamResponse>())
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Used for requests with no asset part: the URL comes only from contentService.buildUrl, and
     * an empty result at either step gives null.
     */
    private suspend fun resolvePlaybackUrl(playableStreamId: PlaybackRequest): PlaybackDataDbo? {
        val url = contentService.buildUrl(playableStreamId.playbackUrl)
        if (url.isNullOrEmpty()) return null
        val contentId = if (cacheEnabled) resolveRedirect(url) else url
        return if (contentId.isNullOrEmpty()) null else PlaybackDataDbo().apply {
            this.contentId = contentId
            // Resume state is applied to the new playback data before it is returned.
            playbackStore.resumePlayback(this)
        }
    }

    // On a first 404 the auth state is refreshed and the request is retried once.
    private suspend fun resolveRedirect(redirectUrl: String?, retryCount: Int = 0): String {
        // Null or empty input yields "" without a request, which callers treat as no URL.
        if (redirectUrl.isNullOrEmpty()) return ""
        val contentId = redirectClient.fetchUrl(redirectUrl)
        // retryCount 0 allows the refresh only once, so there are at most two fetches; a second
        // 404 or any other code goes to readBodyOr with the original URL as its fallback argument.
        if (contentId.code == 404 && retryCount == 0) {
            authService.refreshAll()
            return resolveRedirect(redirectUrl, retryCount + 1)
        }
        return contentId.readBodyOr(redirectUrl)
    }

    /**
     * Trailers without a URL give null, which getTrailers drops.
     */
    private fun toCommonStream(trailer: GarneVexVodAssetExtra.TrailerExtra, asset: VodAssetDbo): StreamDbo? {
        val contentId = trailer.url
        if (contentId.isNullOrEmpty()) return null
        // An empty trailer name falls back to the default trailer title resource.
        val streamName = if (trailer.name.isNullOrEmpty()) getString3(StringIds.defaultTrailerTitle) else trailer.name
        return StreamDbo().apply {
            // The id encodes the trailer URL and asset through PlaybackRequest, so getPlaybackData
            // can later parse it back with fromUriString.
            id = PlaybackRequest.fromAsset(contentId, asset, true).toString()
            name = streamName
            thumbnail = trailer.thumbnail
            thumbnailFallback = trailer.thumbnailFallback
            format = Stream.StreamFormat.Hls
            quality = Stream.StreamQuality.Dynamic
        }
    }

    /**
     * Picks a future release date: cmsReleaseDate if later than now, else releaseDate if later
     * than now, else 0.
     */
    private fun createCloudException(code: ErrorCode, extra: GarneVexVodAssetExtra): CloudException {
        val now = TimeSync.getInstance().currentTime
        val asset2 = extra.cmsReleaseDate?.takeIf { it > now }
        // With now 1000, cmsReleaseDate 500 and releaseDate 2000, the result is 2000 and the
        // message shows that date.
        val asset = asset2 ?: extra.releaseDate?.takeIf { it > now } ?: 0L
        // UnauthorizedContent is checked first, so it never shows a release date.
        val message = when {
            code == ErrorCode.UnauthorizedContent -> getString3(StringIds.unauthorizedContentMessage)
            asset > 0L -> getFormattedString(StringIds.availableFromMessage, DateFormatHolder.get().format(asset))
            else -> getString3(StringIds.unavailableContentMessage)
        }
        // The error code's code value fills both of the first two arguments.
        return CloudException(code.code, code.code, message)
    }

    /**
     * Builds a single HLS stream; an empty playlist URL is reported as unauthorized content, with
     * the release-date message rules of createCloudException.
     */
    private fun buildStreamList(response: StreamResponse, asset: VodAssetDbo, extra: GarneVexVodAssetExtra): List<StreamDbo> {
        val streamUrl = response.streamUrl
        if (streamUrl.isNullOrEmpty()) throw createCloudException(ErrorCode.UnauthorizedContent, extra)
        val stream = StreamDbo().apply {
            id = PlaybackRequest.fromAsset(streamUrl, asset).toString()
            name = "default"
            // Each playback gets its own session id, which the player's reporter hands to the history.
            this.extra.title = UUID.randomUUID().toString()
            format = Stream.StreamFormat.Hls
            quality = Stream.StreamQuality.Dynamic
        }

        // Both values must be above zero, so a missing field, a JSON null (both read as -1) or a 0
        // leaves the marker out.
        if (response.introStartTime > 0 && response.introEndTime > 0) {
            stream.extra.items.add(PlaybackMarkerBuilder().apply {
                type = PlaybackMarker.Type.SkipIntro
                position = response.introStartTime
                duration = response.introEndTime
            })
        }

        // Same rule as the intro marker: both closing-credits values must be positive.
        if (response.closingCreditsStartTime > 0 && response.closingCreditsEndTime > 0) {
            stream.extra.items.add(PlaybackMarkerBuilder().apply {
                type = PlaybackMarker.Type.SkipClosingCredits
                position = response.closingCreditsStartTime
                duration = response.closingCreditsEndTime
            })
        }
        return listOf(stream)
    }

    override suspend fun getByCategoryId(categoryId: String, options: VodOptions, tag: CmsVodServiceTag): List<VodAssetDbo> {
        val instance = logger
        val benchmarkElement = BenchmarkElement.KEY.fromContext()
        val benchmark = benchmarkElement.benchmark
        // The child becomes the context's current benchmark so nested calls record under it; the
        // parent is put back in finally even on early return or exception.
        val child = benchmark.child(instance.fullTag, "getByCategoryId")
        benchmarkElement.benchmark = child
        val startNs = child.now()
        return try {
            // Gives the coroutine a cancellation point before any network work.
            yield()
            val categoryTag = ProfileVodTag.FACTORY.parseString(categoryId)
            when {
                // Tags with an id go through the category's stored fetch command; others use the
                // collection endpoint with the profile id.
                categoryTag.hasId() -> fetchProductsList(categoryTag, options)
                else -> fetchByIdPath(categoryTag, options)
            }
        } catch (e: Exception) {
            // Only non-cancellation errors are swallowed; rethrowing cancellation lets the
            // caller's coroutine cancel normally.
            if (e !is CancellationException) {
                instance.warnCauseFormat(e, "Handled exception in %s.%s()", instance.fullTag, "getByCategoryId")
            } else throw e
            emptyList()
        } finally {
            child.stop(startNs)
            benchmarkElement.benchmark = benchmark
        }
    }

    /**
     * Benchmarked under the name "getById2"; getStreams also calls it to reload an asset after a
     * failed stream request.
     */
    override suspend fun getByIdWithPinAndTag(
        id: String,
        pinCode: String?,
        checkPin: Boolean,
        tag: CmsVodServiceTag
    ): VodAssetDbo? {
        val instance = logger
        val benchmarkElement = BenchmarkElement.KEY.fromContext()
        val benchmark = benchmarkElement.benchmark
        val child = benchmark.child(instance.fullTag, "getById2")
        benchmarkElement.benchmark = child
        val startNs = child.now()
        return try {
            yield()
            val request = SeasonRequest.parse(id)
            when {
                // Series episodes take the whole-series path with the PIN passed in options; other
                // ids fetch their own detail.
                request.hasSeries -> findAssetById(request, VodOptions().withPinCode(pinCode))
                else -> fetchAssetStreams(request)
            }
        } catch (e: Exception) {
            // Errors are logged and rethrown, so callers see the failure instead of null.
            if (e is CancellationException) throw e
            instance.errorCauseFormat(e, "Unhandled exception in %s.%s()", instance.fullTag, "getById2")
            throw e
        } finally {
            child.stop(startNs)
            benchmarkElement.benchmark = benchmark
        }
    }

    /**
     * Stream ids are strings built by PlaybackRequest, such as the ids produced by toCommonStream
     * and buildStreamList.
     */
    override suspend fun getPlaybackData(streamId: String, options: PlaybackDataOptions, tag: CmsVodServiceTag): PlaybackDataDbo? {
        val instance = logger
        val benchmarkElement = BenchmarkElement.KEY.fromContext()
        val benchmark = benchmarkElement.benchmark
        val child = benchmark.child(instance.fullTag, "getPlaybackData")
        benchmarkElement.benchmark = child
        val startNs = child.now()
        return try {
            yield()
            val request = PlaybackRequest.fromUriString(streamId)
            when {
                request.isEmpty -> resolvePlaybackUrl(request)
                else -> {
                    // The stored asset is needed to fill the playback destination; a missing asset
                    // gives null, and finally still restores the benchmark.
                    val asset = storage.getByIdWithOptions(request.assetId, options.pinCode, checkPin = false) ?: return null
                    val url = if (cacheEnabled) resolveRedirect(request.playbackUrl) else request.playbackUrl
                    if (url.isNullOrEmpty()) return null
                    val builder = PlaybackDataDbo().apply {
                        contentId = url
                        playbackStore.resumePlayback(this)
                    }
                    // Destination data from the asset and entry point is added after the resume
                    // state.
                    playbackService.fillAssetDestination(builder, asset, entryPoint = options.entryPoint)
                    builder
                }
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            instance.errorCauseFormat(e, "Unhandled exception in %s.%s()", instance.fullTag, "getPlaybackData")
            throw e
        } finally {
            child.stop(startNs)
            benchmarkElement.benchmark = benchmark
        }
    }

    /**
     * Not an override; it is benchmarked under the name "getRelatedItems".
     */
    suspend fun fetchRelatedItems(id: String): List<VodAssetDbo> {
        val instance = logger
        val benchmarkElement = BenchmarkElement.KEY.fromContext()
        val benchmark = benchmarkElement.benchmark
        val child = benchmark.child(instance.fullTag, "getRelatedItems")
        benchmarkElement.benchmark = child
        val startNs = child.now()
        return try {
            yield()
            val asset = storage.getByIdWithOptions(id, checkPin = false) ?: return emptyList()
            val map = mapOf("id" to SeasonRequest.parse(id).id)
            // The stored asset's type chooses the similars endpoint; other types throw, which the
            // catch logs and turns into an empty list.
            val endpoint = when (asset.assetType) {
                AssetType.Movie -> ApiEndpoint.TvMovieSimilarsEndpoint
                AssetType.Series -> ApiEndpoint.TvSeriesSimilarsEndpoint
                else -> throw IllegalArgumentException("invalid asset type in id")
            }
            val list = httpClient.sendTyped(endpoint, map, serializer = serializer<List<GarneVexVodAssetInfo>>())
            assetMapper.loadDetailsList(list).assets
        } catch (e: Exception) {
            if (e !is CancellationException) {
                instance.warnCauseFormat(e, "Handled exception in %s.%s()", instance.fullTag, "getRelatedItems")
            } else throw e
            emptyList()
        } finally {
            child.stop(startNs)
            benchmarkElement.benchmark = benchmark
        }
    }

    override suspend fun getStreams(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> {
        val instance = logger
        val benchmarkElement = BenchmarkElement.KEY.fromContext()
        val benchmark = benchmarkElement.benchmark
        val child = benchmark.child(instance.fullTag, "getStreams")
        benchmarkElement.benchmark = child
        val startNs = child.now()
        return try {
            yield()
            // Stream fetch details live in the asset's parsed extra data; a missing asset, extra
            // or path gives an empty list, not an error.
            val asset = storage.getByIdWithOptions(id, pinCode, checkPin = false) ?: return emptyList()
            val asset2 = GarneVexVodAssetExtra.parse(asset.images) ?: return emptyList()
            val streamFetchPath = asset2.streamFetchPath
            if (streamFetchPath.isNullOrEmpty()) return emptyList()
            val streams = requestStreamResponse(streamFetchPath, asset2.streamFetchParams)
            if (streams != null) return buildStreamList(streams, asset, asset2)
            // Stream request failed: reload the asset and retry with its (possibly updated) fetch path.
            val asset3 = getByIdWithPinAndTag(id, pinCode, false, CmsVodServiceTag.nullTag) ?: return emptyList()
            val extra2 = GarneVexVodAssetExtra.parse(asset3.images) ?: return emptyList()
            val streamFetchPath2 = extra2.streamFetchPath
            if (streamFetchPath2.isNullOrEmpty()) return emptyList()
            // An unchanged path would repeat the failed request, so it is reported as unavailable
            // content instead.
            if (streamFetchPath2 == streamFetchPath) throw createCloudException(ErrorCode.UnavailableContent, extra2)
            else {
                // A second failure is also reported as unavailable, with the release-date text
                // from the reloaded extra data.
                val response = requestStreamResponse(streamFetchPath2, extra2.streamFetchParams) ?: throw createCloudException(ErrorCode.UnavailableContent, extra2)
                return buildStreamList(response, asset3, extra2)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            instance.errorCauseFormat(e, "Unhandled exception in %s.%s()", instance.fullTag, "getStreams")
            throw e
        } finally {
            child.stop(startNs)
            benchmarkElement.benchmark = benchmark
        }
    }

    override suspend fun getTrailers(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> {
        val instance = logger
        val benchmarkElement = BenchmarkElement.KEY.fromContext()
        val benchmark = benchmarkElement.benchmark
        val child = benchmark.child(instance.fullTag, "getTrailers")
        benchmarkElement.benchmark = child
        val startNs = child.now()
        return try {
            yield()
            val asset = storage.getByIdWithOptions(id, pinCode, checkPin = false) ?: return emptyList()
            val asset2 = GarneVexVodAssetExtra.parse(asset.images) ?: return emptyList()
            // Each trailer is converted separately; entries without a URL become null.
            val main = asset2.mainTrailer?.let { trailer -> toCommonStream(trailer, asset) }
            val additional = asset2.additionalTrailers.map { trailer -> toCommonStream(trailer, asset) }
            // The first entry is the default: main M with additional [A1, null, A2] gives [M, M,
            // A1, A2]; without a main and additional [A1, A2] gives [A1, A1, A2]; nulls are
            // dropped.
            listOfNotNull(main ?: additional.firstOrNull(), main, *additional.toTypedArray())
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            instance.errorCauseFormat(e, "Unhandled exception in %s.%s()", instance.fullTag, "getTrailers")
            throw e
        } finally {
            child.stop(startNs)
            benchmarkElement.benchmark = benchmark
        }
    }

    /**
     * Fields are nullable with defaults, so a missing field and a JSON null both read as "" or -1
     * through the getters below.
     */
    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_assets.VodAssetsApi_Torrovo_GarneVex.StreamResponse")
    private class StreamResponse(
        @SerialName("playlist") private val _streamUrl: String? = "",
        @SerialName("bumper_time") private val _introStartTime: Long? = -1L,
        @SerialName("entry_titles_time") private val _introEndTime: Long? = -1L,
        @SerialName("end_titles_time") private val _closingCreditsStartTime: Long? = -1L,
        @SerialName("duration") private val _closingCreditsEndTime: Long? = -1L
    ) {
        val streamUrl: String get() = _streamUrl ?: ""
        val introStartTime: Long get() = _introStartTime ?: -1L
        val introEndTime: Long get() = _introEndTime ?: -1L
        val closingCreditsStartTime: Long get() = _closingCreditsStartTime ?: -1L
        val closingCreditsEndTime: Long get() = _closingCreditsEndTime ?: -1L
    }

    /**
     * A missing or null items field reads as an empty list, so callers can map it without a null
     * check.
     */
    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_assets.VodAssetsApi_Torrovo_GarneVex.VodListResponse")
    private class VodListResponse(
        @SerialName("items") private val _items: List<GarneVexVodAssetBaseInfo>? = emptyList()
    ) {
        val items: List<GarneVexVodAssetBaseInfo> get() = _items ?: emptyList()
    }
}
