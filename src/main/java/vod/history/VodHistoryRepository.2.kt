/*
 * Reads and writes watch progress over networkClient, converting positions between backend
 * milliseconds and stored seconds. fetchTagData runs two list requests concurrently: the
 * continue-watching list, joined with loaded assets and keyed by history id, and a profile history
 * list, which only adds entries whose history id is new. Single-asset lookups fetch one playback
 * position and, for started items, load the asset to turn its minute duration into a percent.
 * syncDbo posts one position with the profile id and an interval from the Bundle. Each override
 * passes traced a fallback value for the failure case.
 */
package vod.history

import android.os.Bundle
import api.garnevex.ApiEndpoint
import api.garnevex.GarneVexApi
import app.asset2.AssetType
import app.base2.CachePriority
import app.clock.TimeSync
import app.common.TimeZoneMonitor
import app.logging.LoggerFactory
import garnevex.GarneVexVodAssetBaseInfo
import app.tracing.asyncTraced
import app.tracing.traced
import app.vod.data.VodAssetLoader
import app.vod.data.VodRepository
import app.vod.seasons.VodSeriesApi
import app.vod11.SeasonRequest
import app.vod11.VodRequest
import app.vod3.WatchProgress
import app.vod4.VodAssetsApi
import app.vod5.EpisodeApi
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

/**
 * Watch history backed by the GarneVex CMS endpoints.
 *
 * Positions arrive from the backend in milliseconds and are stored in seconds. A history entry's
 * row id (WatchProgress.contentId) is the asset's history id: the garnevex ref of the content uid,
 * with the series uid for an episode, as the asset loaders store it in parentId.
 */
class VodHistoryRepository :
    VodServiceOperations.TaggedServiceOperations() {

    /**
     * Body of the history POST built in syncDbo, with position in milliseconds.
     */
    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_history.VodHistoryApi_Cms_GarneVex.AddHistoryRequest")
    private class AddHistoryRequest {
        @SerialName("profile_id")
        var profileId: String = ""

        /**
         * Holds the id that VodRequest.create extracts, not the raw contentId.
         */
        @SerialName("content_id")
        var assetId: String = ""

        var position: Long = 0L

        /**
         * Carries the "interval_time" Bundle value, 0 when that key is absent.
         */
        @SerialName("delta")
        var intervalTime: Long = 0L
    }

    companion object {
        private val logger = LoggerFactory.newLogger("VodHistoryApi_Cms_GarneVex")

        /**
         * The quoted 'Z' is matched as a literal, so no offset is read from the text; the zone
         * comes from getFormat.
         */
        private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")

        // Every field is sent, zero position included.
        private val requestJson = Json { encodeDefaults = true }

        /**
         * The zone is reassigned on every call, so a change of the monitor's current zone applies
         * from the next parse on.
         */
        private fun getFormat(): SimpleDateFormat =
            dateFormat.apply { timeZone = TimeZoneMonitor.getInstance().currentZone }

        // Unparseable timestamps keep the list order by falling back to now + index.
        private fun parseTimestamp(now: Long, timestamp: String?, index: Int): Long {
            // A missing or empty timestamp gives 0, not the now + index fallback.
            if (timestamp.isNullOrEmpty()) return 0L
            return try {
                getFormat().parse(timestamp).time
            } catch (e: Exception) {
                // For example, with now = 1_000_000 the item at index 3 gets 1_000_003.
                now + index
            }
        }
    }

    private val cmsApi: VodAssetsApi.ByIdsApi by lazy { get(VodAssetsApi.ByIdsApi::class) }
    private val seriesApi: VodSeriesApi.Loader by lazy { get(VodSeriesApi.Loader::class) }
    private val episodeApi: EpisodeApi.Loader by lazy { get(EpisodeApi.Loader::class) }
    private val networkClient: GarneVexApi by lazy { get(GarneVexApi::class) }
    private val serviceApi: VodServiceOperations.ServiceCacheOperations by lazy {
        get(VodServiceOperations.ServiceCacheOperations::class)
    }
    private val assetLoader: VodAssetLoader by lazy { get(VodAssetLoader::class) }

    /**
     * Builds entries from the profile history list, keyed the same way as fetchHistoryMap so the
     * two can be merged.
     */
    private suspend fun fetchRecentItems(): List<WatchProgress> {
        val history =
            networkClient.sendTyped(
                ApiEndpoint.ProfileHistoryListEndpoint,
                serializer = ListSerializer(FallbackHistoryListItem.serializer()),
            )
        if (history.isEmpty()) return emptyList()
        val now = TimeSync.getInstance().currentTime
        return history.mapIndexed { index, item ->
            WatchProgress().apply {
                // Only episodes get the series uid as the fourth part; any other type passes "",
                // so its id matches what the loader puts in parentId.
                contentId =
                    SeasonRequest(
                        CmsVodServiceTag.garnevex,
                        item.startId,
                        "",
                        if (VodRepository.parseAssetType(item.assetType) == AssetType.Episode)
                            item.seriesStartId
                        else "",
                    ).toString()
                status = CachePriority.Cms
                tag = CmsVodServiceTag.garnevex
                // Truncates, so 90_500 ms becomes 90 s.
                position = TimeUnit.MILLISECONDS.toSeconds(item.position)
                percent = item.percentWatched
                // duration is filled with a time value here, not a length.
                duration = parseTimestamp(now, item.timestampS, index)
            }
        }
    }

    /**
     * Returns watch progress keyed by its history id.
     * Positions arrive in milliseconds and are stored in seconds.
     */
    private suspend fun fetchHistoryMap(): Map<String, WatchProgress> {
        // An empty list returns before any asset loading.
        val items =
            networkClient.sendTyped(
                ApiEndpoint.ContinueWatchingEndpoint,
                serializer = ListSerializer(HistoryListItem.serializer()),
            )
        if (items.isEmpty()) return emptyMap()
        val assets = assetLoader.loadAssetList(items).assets
        val now = TimeSync.getInstance().currentTime
        // The loader drops items of types it does not show, so each asset finds its item by id.
        val itemsById = items.associateBy { SeasonRequest(CmsVodServiceTag.garnevex, it.identifier).toString() }
        return assets
            .mapIndexedNotNull { index, asset ->
                val item = itemsById[asset.id] ?: return@mapIndexedNotNull null
                WatchProgress().apply {
                    status = CachePriority.Cms
                    tag = CmsVodServiceTag.garnevex
                    contentId = asset.parentId
                    assetId = asset.id
                    position = TimeUnit.MILLISECONDS.toSeconds(item.position)
                    percent = item.percentWatched
                    // Values fall with the index, keeping list order: with 3 assets and now = 1000
                    // they are 1003, 1002, 1001.
                    duration = assets.size + now - index
                }
            }
            .associateBy { it.contentId }
    }

    /**
     * Asks for one stored position; the response is read as an Int of milliseconds.
     */
    private suspend fun fetchPosition(
        serviceTag: CmsVodServiceTag,
        id: String,
        assetId: String,
    ): WatchProgress {
        val response =
            networkClient.sendTyped(
                ApiEndpoint.PlaybackHistoryItemEndpoint,
                mapOf("id" to VodRequest.create(id).id),
                serializer = Int.serializer(),
            )
        val positionMs = response.toLong()
        return WatchProgress().apply {
            // A zero or negative position is recorded as completed.
            isCompleted = positionMs <= 0
            status = CachePriority.Cms
            contentId = id
            this.assetId = assetId
            tag = serviceTag
            position = TimeUnit.MILLISECONDS.toSeconds(positionMs) // store seconds
        }
    }

    /** The percent watched, from the asset's duration in whole minutes; 0 without the asset. */
    private fun percentOf(progress: WatchProgress, durationMinutes: Int?): Float {
        // A 45-minute asset gives 2700 s; a null duration passes 0.
        val durationSeconds = if (durationMinutes != null) TimeUnit.MINUTES.toSeconds(durationMinutes.toLong()) else 0L
        return WatchProgress.calculate(progress.position, durationSeconds)
    }

    override suspend fun syncDbo(dbo: WatchProgress, extra: Bundle) {
        // Failures, cancellation included, are logged as handled and end the call quietly.
        traced(logger, "add", {}) {
            // Suspends once so a cancelled caller stops before the network call.
            yield()
            // Without profile arguments nothing is sent.
            val profile = networkClient.getArguments()
            if (profile != null) {
                // Falls back to the row id when contentId is empty.
                val request = VodRequest.create(dbo.contentId.ifEmpty { dbo.id })
                val interval = extra.getLong("interval_time", 0L)
                val json =
                    requestJson.encodeToString(
                        AddHistoryRequest.serializer(),
                        AddHistoryRequest().apply {
                            profileId = profile.profileId
                            assetId = request.id
                            // Stored seconds go back to milliseconds: 90 becomes 90_000.
                            position = TimeUnit.SECONDS.toMillis(dbo.position)
                            intervalTime = interval
                        },
                    )
                networkClient.send(ApiEndpoint.PlaybackHistoryPostEndpoint, body = json)
            }
        }
    }

    /**
     * The tag argument is not read; both lists are always fetched with the fixed service tag.
     */
    override suspend fun fetchTagData(tag: CmsVodServiceTag): List<WatchProgress> =
        traced(logger, "fetch", { emptyList() }) {
            yield()
            // Both requests start before either is awaited, so they run concurrently and each
            // falls back to empty on its own.
            val history = asyncTraced(logger, { emptyMap<String, WatchProgress>() }) { fetchHistoryMap() }
            val recent = asyncTraced(logger, { emptyList<WatchProgress>() }) { fetchRecentItems() }
            val historyMap = history.await()
            val result = ArrayList<WatchProgress>()
            result.addAll(historyMap.values)
            // Recent items only fill in what the history list does not already contain.
            for (item in recent.await()) {
                // Keys match because both sources build the history id the same way, so the
                // history-list entry wins a duplicate.
                if (!historyMap.containsKey(item.contentId)) {
                    result.add(item)
                }
            }
            result
        }

    /**
     * The progress is returned even when the position is 0; only then is no asset loaded and
     * percent left unset.
     */
    override suspend fun fetchAssetData(
        serviceTag: CmsVodServiceTag,
        id: String,
        assetId: String?,
    ): WatchProgress? =
        traced(logger, "getByIds", { null }) {
            yield()
            val progress = fetchPosition(serviceTag, id, assetId.orEmpty())
            if (progress.position > 0L) {
                // A null or empty assetId skips the lookup, so percentOf gets null.
                val asset = if (assetId.isNullOrEmpty()) null else cmsApi.getByIdWithOptions(assetId, checkPin = false)
                progress.percent = percentOf(progress, asset?.number)
            }
            progress
        }

    /**
     * Each pair becomes its own concurrent position request.
     */
    override suspend fun fetchAssetsByIdPairs(
        serviceTag: CmsVodServiceTag,
        ids: List<Pair<String, String>>,
    ): List<WatchProgress> =
        traced(logger, "getByIds", { emptyList() }) {
            yield()
            val requests =
                ids.map { (id, assetId) ->
                    asyncTraced<WatchProgress?>(logger, { null }) { fetchPosition(serviceTag, id, assetId) }
                }
            // A failed request yields null and is dropped, so the result can be shorter than ids.
            val progresses = requests.mapNotNull { it.await() }
            // Only started assets are looked up. The rest get a percent of 0.
            val startedIds = progresses.mapNotNull { if (it.position > 0L) it.assetId else null }
            // One batched lookup covers all started assets; an id it does not return leaves that
            // progress with a null duration.
            val assetsById = cmsApi.getByIdsFiltered(startedIds).associateBy { it.id }
            for (progress in progresses) {
                progress.percent = percentOf(progress, assetsById[progress.assetId]?.number)
            }
            progresses
        }

    /**
     * Every id is paired with an empty asset id, so no asset duration can be found for the
     * percent.
     */
    override suspend fun fetchAssetsByIds(serviceTag: CmsVodServiceTag, ids: List<String>): List<WatchProgress> =
        fetchAssetsByIdPairs(serviceTag, ids.map { it to "" })

    /**
     * Treats assetId as a series id: loads its seasons, then every season's episodes, and asks the
     * cache operations for their progress.
     */
    override suspend fun fetchHistoryEntry(
        tag: CmsVodServiceTag,
        assetId: String,
        historyId: String,
    ): List<WatchProgress> =
        traced(logger, "fetchBySeriesId", { emptyList() }) {
            yield()
            // A null or empty season list ends the call with an empty result.
            val seasons = seriesApi.getSeasons(assetId)
            if (seasons.isNullOrEmpty()) return@traced emptyList()
            // Seasons are loaded in parallel; a failed season contributes no episodes instead of
            // failing the whole call.
            val requests =
                seasons.map { season ->
                    asyncTraced(logger, { emptyList() }) { episodeApi.getEpisodes(season) }
                }
            val episodes = requests.map { it.await() }.flatten()
            if (episodes.isEmpty()) return@traced emptyList()
            // Pairs each episode's parentId (its history id) with its asset id.
            serviceApi.fetchByList(episodes.map { it.parentId to it.id })
        }

    /**
     * Row of the profile history list; an explicit JSON null in any field is read back as "" or
     * zero by the getters below.
     */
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

        /**
         * Parsed by parseTimestamp into epoch milliseconds.
         */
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

    /**
     * Row of the continue-watching list; its base class supplies the identifier that
     * fetchHistoryMap uses to match loaded assets.
     */
    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_history.VodHistoryApi_Cms_GarneVex.HistoryListItem")
    private class HistoryListItem : GarneVexVodAssetBaseInfo() {
        /**
         * Milliseconds, converted to seconds when the WatchProgress is built.
         */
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
