package vod.history

import android.os.Bundle
import api.garnevex.GarneVexApi
import api.garnevex.GarneVexEndpoint
import app.asset2.AssetType
import app.clock.TimeSync
import app.common.TimeZoneMonitor
import app.history.HistorySource
import app.json2.JsonMapper
import app.logging.LoggerFactory
import garnevex.GarneVexVodAssetBaseInfo
import app.tracing.asyncTraced
import app.vod.data.AssetTypeMapper
import app.vod.data.VodRepository
import app.vod.seasons.VodSeriesApi
import app.vod11.VodRequest
import app.vod3.WatchProgress
import app.vod4.VodAssetsApi
import app.vod5.EpisodeApi
import benchmark.BenchmarkElement
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.serializer
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException

/**
 * Watch history backed by the GarneVex CMS endpoints.
 *
 * Positions arrive from the backend in milliseconds and are stored in seconds.
 */
class VodHistoryRepository :
    VodServiceOperations.TaggedServiceOperations<CmsVodServiceTag, WatchProgress>() {

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_history.VodHistoryApi_Cms_GarneVex.AddHistoryRequest")
    private class AddHistoryRequest {
        @SerialName("profile_id")
        var profileId: String = ""

        @SerialName("content_id")
        var assetId: String = ""

        /**
         * Milliseconds on the wire.
         */
        var position: Long = 0L

        @SerialName("delta")
        var intervalTime: Long = 0L
    }

    companion object {
        private val logger = LoggerFactory.newLogger("VodHistoryApi_Cms_GarneVex")

        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        private fun getFormat(): SimpleDateFormat =
            dateFormat.apply { timeZone = TimeZoneMonitor.instance.currentZone }

        // Unparseable timestamps keep the list order by falling back to now + index.
        private fun parseTimestamp(now: Long, timestamp: String?, index: Int): Long {
            if (timestamp.isNullOrEmpty()) return 0L
            return try {
                getFormat().parse(timestamp).time
            } catch (e: Exception) {
                now + index
            }
        }
    }

    /**
     * Each dependency is resolved on first use, not at construction.
     */
    private val cmsApi: VodAssetsApi.ByIdsApi by lazy { getTyped(VodAssetsApi.ByIdsApi::class) }
    private val seriesApi: VodSeriesApi.Loader by lazy { getTyped(VodSeriesApi.Loader::class) }
    private val episodeApi: EpisodeApi.Loader by lazy { getTyped(EpisodeApi.Loader::class) }
    private val networkClient: GarneVexApi by lazy { getTyped(GarneVexApi::class) }
    private val serviceApi: VodServiceOperations.ServiceCacheOperations<CmsVodServiceTag> by lazy {
        getTyped(VodServiceOperations.ServiceCacheOperations::class)
    }
    private val vodApi: VodRepository by lazy { getTyped(VodRepository::class) }

    private suspend fun fetchRecentItems(): List<WatchProgress> {
        val history =
            networkClient.get(
                GarneVexEndpoint.VodHistory.Fallback,
                deserializer = ListSerializer(FallbackHistoryListItem.serializer()),
            )
        if (history.isNullOrEmpty()) return emptyList()
        val now = TimeSync.instance.currentTime
        return history.mapIndexed { index, item ->
            WatchProgress().apply {
                id =
                    VodRequest(
                        CmsVodServiceTag.serviceTag(),
                        item.startId,
                        seriesId =
                            (if (AssetTypeMapper.parse(item.assetType) == AssetType.Episode)
                                item.seriesStartId
                            else null) ?: "",
                    ).toString()
                status = HistorySource.Cms
                tag = CmsVodServiceTag.serviceTag()
                // This truncates: 90500 ms becomes 90 s.
                position = TimeUnit.MILLISECONDS.toSeconds(item.position)
                percent = item.percentWatched
                // The duration field carries the entry's modification time in milliseconds, used
                // for ordering. An empty timestamp gives 0, which places the entry before any
                // parsed one.
                duration = parseTimestamp(now, item.timestampS, index)
            }
        }
    }

    /**
     * Returns watch progress keyed by its id.
     * Positions arrive in milliseconds and are stored in seconds.
     */
    private suspend fun fetchHistoryMap(): Map<String, WatchProgress> {
        val items =
            networkClient.get(
                GarneVexEndpoint.VodHistory.Items,
                deserializer = ListSerializer(HistoryListItem.serializer()),
            )
        if (items.isNullOrEmpty()) return emptyMap()
        val assets = vodApi.convert(items).assets
        val now = TimeSync.instance.currentTime
        return assets
            .mapIndexed { index, asset ->
                val item = items[index]
                WatchProgress().apply {
                    status = HistorySource.Cms
                    tag = CmsVodServiceTag.serviceTag()
                    id = asset.key
                    assetId = asset.id
                    position = TimeUnit.MILLISECONDS.toSeconds(item.position)
                    percent = item.percentWatched
                    // Acts as a sort key rather than a length: the first item gets the highest
                    // value, falling by one per position. With 3 assets and now = 1000 this gives
                    // 1003, 1002, 1001.
                    duration = assets.size + now - index
                }
            }
            .associateBy { it.id }
    }

    private suspend fun fetchPosition(
        serviceTag: CmsVodServiceTag,
        id: String,
        assetId: String,
    ): WatchProgress {
        val response =
            networkClient.get(
                GarneVexEndpoint.VodHistory.Position,
                mapOf("id" to VodRequest.create(id).id),
                deserializer = Int.serializer(),
            )
        val positionMs = response.toLong()
        return WatchProgress().apply {
            // A position of zero or less from the backend counts as completed.
            completed = positionMs <= 0
            status = HistorySource.Cms
            this.id = id
            this.assetId = assetId
            tag = serviceTag
            position = TimeUnit.MILLISECONDS.toSeconds(positionMs) // store seconds
        }
    }

    override suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.currentElement()
        val child = parent.child(logger.fullTag, "add")
        benchmark.setBenchmark(child)
        val timestamp = child.now()
        try {
            // Lets a pending cancellation surface before any request is made.
            yield()
            val profile = networkClient.getProfile()
            // Without a profile nothing is posted, and the call ends quietly.
            if (profile != null) {
                val request = VodRequest.create(dbo.id)
                val interval = extra.getLong("interval_time", 0L)
                val json =
                    JsonMapper.encodeString(
                        AddHistoryRequest().apply {
                            profileId = profile.profileId
                            assetId = request.id
                            // The backend expects milliseconds, so 90 s is sent as 90000.
                            position = TimeUnit.SECONDS.toMillis(dbo.position)
                            intervalTime = interval
                        },
                        serializer<AddHistoryRequest>(),
                    ) { encodeDefaults = true }
                networkClient.post(GarneVexEndpoint.VodHistory.Add, body = json)
            }
        } catch (ex: Exception) {
            // Cancellation is not logged. Like any other failure, it ends in the finally block
            // without being rethrown.
            if (ex !is CancellationException) {
                logger.warnWith(ex, "Handled exception in %s.%s()", logger.fullTag, "add")
            }
        } finally {
            // Runs on every exit path, so the timing is reported and the parent benchmark element
            // is restored even after a failure.
            child.report(timestamp)
            benchmark.setBenchmark(parent)
        }
    }

    override suspend fun fetchTagData(tag: CmsVodServiceTag): List<WatchProgress> {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.currentElement()
        val child = parent.child(logger.fullTag, "fetch")
        benchmark.setBenchmark(child)
        val timestamp = child.now()
        try {
            yield()
            // Both requests are started before either is awaited, so they run at the same time.
            val history = asyncTraced(logger, { emptyMap<String, WatchProgress>() }) { fetchHistoryMap() }
            val recent = asyncTraced(logger, { emptyList<WatchProgress>() }) { fetchRecentItems() }
            val historyMap = history.await()
            val result = ArrayList<WatchProgress>()
            result.addAll(historyMap.values)
            // Recent items only fill in what the history list does not already contain.
            for (item in recent.await()) {
                if (!historyMap.containsKey(item.id)) {
                    result.add(item)
                }
            }
            return result
        } catch (ex: Exception) {
            if (ex !is CancellationException) {
                logger.warnWith(ex, "Handled exception in %s.%s()", logger.fullTag, "fetch")
            }
            // Any failure yields an empty list, never an exception.
            return emptyList()
        } finally {
            child.report(timestamp)
            benchmark.setBenchmark(parent)
        }
    }

    override suspend fun fetchAssetData(
        serviceTag: CmsVodServiceTag,
        id: String,
        assetId: String,
    ): WatchProgress? {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.currentElement()
        val child = parent.child(logger.fullTag, "getByIds")
        benchmark.setBenchmark(child)
        val timestamp = child.now()
        try {
            yield()
            val progress = fetchPosition(serviceTag, id, assetId)
            // Percent is only computed for started positions. Unstarted ones keep the percent set
            // on the new object.
            if (progress.position > 0L) {
                val asset = cmsApi.getById(assetId, forceRefresh = false, priority = 0)
                val durationSeconds =
                    if (asset != null) TimeUnit.MINUTES.toSeconds(asset.durationMinutes.toLong()) else 0L
                progress.percent = WatchProgress.calculatePercent(progress.position, durationSeconds)
            }
            return progress
        } catch (ex: Exception) {
            if (ex !is CancellationException) {
                logger.warnWith(ex, "Handled exception in %s.%s()", logger.fullTag, "getByIds")
            }
            // Null means the position could not be fetched. This is distinct from a zero position,
            // which is returned as completed.
            return null
        } finally {
            child.report(timestamp)
            benchmark.setBenchmark(parent)
        }
    }

    override suspend fun fetchAssetsByIds(
        serviceTag: CmsVodServiceTag,
        ids: List<Pair<String, String>>,
    ): List<WatchProgress> {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.currentElement()
        val child = parent.child(logger.fullTag, "getByIds")
        benchmark.setBenchmark(child)
        val timestamp = child.now()
        try {
            yield()
            val requests =
                ids.map { (id, assetId) ->
                    asyncTraced<WatchProgress?>(logger, { null }) { fetchPosition(serviceTag, id, assetId) }
                }
            // Positions whose request yielded null are dropped, so the result can be shorter than
            // ids.
            val progresses = requests.mapNotNull { it.await() }
            // Only started assets are looked up. The rest reach calculatePercent with a duration
            // of 0.
            val startedIds = progresses.mapNotNull { if (it.position > 0L) it.assetId else null }
            val assetsById = cmsApi.getByIds(startedIds, priority = 0).associateBy { it.id }
            for (progress in progresses) {
                val asset = assetsById[progress.assetId]
                val durationSeconds =
                    if (asset != null) TimeUnit.MINUTES.toSeconds(asset.durationMinutes.toLong()) else 0L
                progress.percent = WatchProgress.calculatePercent(progress.position, durationSeconds)
            }
            return progresses
        } catch (ex: Exception) {
            if (ex !is CancellationException) {
                logger.warnWith(ex, "Handled exception in %s.%s()", logger.fullTag, "getByIds")
            }
            return emptyList()
        } finally {
            child.report(timestamp)
            benchmark.setBenchmark(parent)
        }
    }

    override suspend fun fetchHistoryEntry(
        tag: CmsVodServiceTag,
        assetId: String,
        historyId: String,
    ): List<WatchProgress> {
        val benchmark = BenchmarkElement.fromContext()
        val parent = benchmark.currentElement()
        val child = parent.child(logger.fullTag, "fetchBySeriesId")
        benchmark.setBenchmark(child)
        val timestamp = child.now()
        try {
            yield()
            // assetId is used here as the series id whose seasons are listed.
            val seasons = seriesApi.getSeasons(assetId)
            if (seasons.isNullOrEmpty()) return emptyList()
            val requests =
                seasons.map { season ->
                    asyncTraced(logger, { emptyList() }) { episodeApi.getEpisodes(season) }
                }
            val episodes = requests.map { it.await() }.flatten()
            if (episodes.isEmpty()) return emptyList()
            return serviceApi.getByIds(episodes.map { it.key to it.id })
        } catch (ex: Exception) {
            if (ex !is CancellationException) {
                logger.warnWith(ex, "Handled exception in %s.%s()", logger.fullTag, "fetchBySeriesId")
            }
            return emptyList()
        } finally {
            child.report(timestamp)
            benchmark.setBenchmark(parent)
        }
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_history.VodHistoryApi_Cms_GarneVex.FallbackHistoryListItem")
    private class FallbackHistoryListItem {
        @SerialName("product_id")
        private val _seriesStartId: String? = ""

        @SerialName("content_uid")
        private val _startId: String? = ""

        @SerialName("position")
        private val _position: Long? = 0L

        @SerialName("progress")
        private val _percentWatched: Float? = 0.0f

        @SerialName("item_class")
        private val _assetType: String? = ""

        @SerialName("modified")
        private val _timestampS: String? = ""

        val assetType: String
            get() = _assetType ?: ""

        val percentWatched: Float
            get() = _percentWatched ?: 0.0f

        val position: Long
            get() = _position ?: 0L

        val seriesStartId: String
            get() = _seriesStartId ?: ""

        val startId: String
            get() = _startId ?: ""

        val timestampS: String
            get() = _timestampS ?: ""
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_history.VodHistoryApi_Cms_GarneVex.HistoryListItem")
    private class HistoryListItem : GarneVexVodAssetBaseInfo() {
        @SerialName("position")
        private val _position: Long? = 0L

        @SerialName("progress")
        private val _percentWatched: Float? = 0.0f

        val percentWatched: Float
            get() = _percentWatched ?: 0.0f

        val position: Long
            get() = _position ?: 0L
    }
}
