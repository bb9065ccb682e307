/*
 * Fills playback analytic data and supports sending statistic reports. fillEpgAnalytics,
 * fillEpgDestination and fillAssetDestination each create an EPG or VOD analytic builder, run
 * fillDestination and fillCdnHost on it, and then set asset fields. fillDestination turns the
 * PlaybackEntryPoint into a slash-joined path; EPG and search paths are built locally, while VOD
 * and dashboard paths ask the injected repositories. The statistic side is separate:
 * isRequestAllowed throttles by key, delayThenNotify waits a random time, and postEntry sends a
 * JSON body. The throttle map is the only mutable state, and a lock guards it.
 */
package app.playback19

import android.net.Uri
import app.api2.SessionApi
import app.asset2.AssetType
import app.base2.HttpService
import app.base2.await
import app.clock.TimeSync
import app.common.roundToDay
import app.config.ConfigSource
import app.config.ValueSource
import app.config.configWithFallback
import app.dashboard2.DashboardItemsService
import app.dbo2.Session
import app.epg12.EpgAssetEntity
import app.epg12.EpgItem
import app.epg12.ProgramStatus
import app.epg9.ArchiveAssets
import app.inject.Injectable
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.vod.api.VodApi
import app.vod11.SeasonRequest
import app.vod11.VodUtils
import com.selnolix.model.CmsContentType
import com.selnolix.model.dashboard.DashboardCategory
import com.selnolix.model.epg.EpgChannelDbo
import com.selnolix.model.playback.PlaybackData
import com.selnolix.model.playback.PlaybackDataBuilder
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import okhttp3.Request
import statistic.StatisticRequestBody
import statistic.StatisticShotConfig
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.random.Random

class PlaybackRequestBuilder : Injectable() {

    private val logger = LoggerFactory.forTag("StatisticApi")


    /**
     * Config value "shot_config" decoded as JSON; the decoder lambda returns null when the text
     * can't be parsed, and a default StatisticShotConfig is the fallback passed in.
     */
    val shotConfig by configWithFallback("shot_config", StatisticShotConfig()) { raw ->
        JsonMapper.decodeStringOrFallback(raw, serializer<StatisticShotConfig>()) { null }
    }

    /**
     * Seeded from the synced clock, so each instance draws a different sequence; only
     * delayThenNotify uses it.
     */
    private val scope = Random(TimeSync.AppConfig.timeSync().currentTime)

    /**
     * Each dependency is resolved on first use rather than at construction.
     */
    private val sessionProvider by lazy { resolve<SessionApi>() }
    private val contentApi by lazy { resolve<HttpService>() }
    private val analyticsConfig by lazy { resolve<ConfigSource.KeyedSource>() }
    private val channelRepository by lazy { resolve<DashboardItemsService.DashboardItemsServiceProvider>() }
    private val vodRepository by lazy { resolve<VodApi.CategoryVodApi>() }

    /**
     * Maps each request key to the synced time, in milliseconds, before which that key is refused.
     */
    private val throttleTimestamps = hashMapOf<String, Long>()

    // Lets a request with the given key through at most once per hour.
    fun isRequestAllowed(
        requestKey: String,
    ): Boolean = synchronized(this) {
        // A key never seen gets -1, which is never later than the clock, so its first request
        // always passes.
        val allowedFromTime = throttleTimestamps[requestKey] ?: -1L
        if (allowedFromTime > TimeSync.AppConfig.timeSync().currentTime) {
            logger.debug("Skipping request with key $requestKey due to throttling")
            false
        } else {
            // Only a granted request moves the window, so refused calls don't extend the hour.
            throttleTimestamps[requestKey] = TimeSync.AppConfig.timeSync().currentTime + TimeUnit.HOURS.toMillis(1)
            true
        }
    }

    fun shotConfigSource(): ValueSource = shotConfig

    /**
     * The active session's username read as a number; null when there is no session or the
     * username isn't numeric.
     */
    val sessionNumber: Int?
        get() {
            return (sessionProvider.sessionSubject.value as Session?)
                ?.username?.toIntOrNull()
        }

    /**
     * Encodes body with the caller's serializer and POSTs it as JSON to entryPointUrl, suspending
     * until the call completes; the response is not read.
     */
    suspend fun <T : StatisticRequestBody> postEntry(
        entryPointUrl: String,
        body: T,
        serializer: KSerializer<T>,
    ) {
        val json = JsonMapper.encodeOrFallback(body, serializer)
        val body = HttpService.bodyFromJson(json)
        contentApi.execute(
            Request.Builder()
                .url(entryPointUrl)
                .method("POST", body)
                .build()
        )
            .await()
    }

    /**
     * Joins the segments for the entry point with "/", e.g. Vod.Promotions with a service named
     * "x" gives "vod/x/promo". Entry points not listed, and dashboard entries that can't be
     * resolved, give an empty string.
     */
    private suspend fun buildPath(entryPoint: PlaybackEntryPoint): String {
        return when (entryPoint) {
            is PlaybackEntryPoint.Search -> searchPath(entryPoint)
            is PlaybackEntryPoint.Dashboard -> dashboardPath(entryPoint)
            is PlaybackEntryPoint.Epg -> epgPath(entryPoint)
            is PlaybackEntryPoint.Vod -> vodPath(entryPoint)
            is PlaybackEntryPoint.Favorites -> favoritesPath(entryPoint)
            else -> emptyList()
        }.joinToString("/")
    }

    // Waits a random time between one and ten minutes, reporting the chosen delay first.
    suspend fun delayThenNotify(
        callback: ((Long) -> Unit)?,
    ) {
        // nextLong's upper bound is exclusive, so the delay falls in [60000, 600000) milliseconds.
        val delay = scope.nextLong(
            throttleWindowMillis,
            cacheTtlMillis
        )
        callback?.invoke(delay)
        kotlinx.coroutines.delay(delay)
    }

    /**
     * Starts with "vod", then the service name when the tag has a value, then a section name;
     * listOfNotNull drops a missing service name, so Vod.Related without a tag gives
     * "vod/similar".
     */
    private suspend fun vodPath(
        entryPoint: PlaybackEntryPoint.Vod
    ) = mutableListOf<String?>().apply {
        add("vod")
        val serviceName = vodName(entryPoint.serviceTag)
        when (entryPoint) {
            is PlaybackEntryPoint.Vod.Promotions -> {
                addAll(listOfNotNull(serviceName, "promo"))
            }

            is PlaybackEntryPoint.Vod.History -> {
                addAll(listOfNotNull(serviceName, "playback"))
            }

            is PlaybackEntryPoint.Vod.Favorites -> {
                addAll(listOfNotNull(serviceName, "favorites"))
            }

            is PlaybackEntryPoint.Vod.Related -> {
                addAll(listOfNotNull(serviceName, "similar"))
            }

            is PlaybackEntryPoint.Vod.StandBy -> {
                addAll(listOfNotNull(serviceName, "suspend"))
            }

            is PlaybackEntryPoint.Vod.Category -> {
                val subPath = mutableListOf<String?>()
                serviceName?.let { subPath.add(it) }
                // Each catalog is a list of names; empty ones are dropped and the rest are joined
                // with ":", so [["a","b"], []] adds the single segment "a:b".
                val catalogs = vodRepository.fetchCategory(entryPoint)
                val catalogNames = catalogs.filter { it.isNotEmpty() }.map { it.joinToString(":") }
                // When no catalog names remain, the fixed segment "catalog" takes their place.
                if (catalogNames.isEmpty()) {
                    subPath.add("catalog")
                } else {
                    subPath.addAll(catalogNames)
                }
                addAll(subPath)
            }

            is PlaybackEntryPoint.Vod.Playback -> {
                // Player actions don't include the service name: ActionNext gives
                // "vod/player/next".
                val subPath = when (entryPoint) {
                    is PlaybackEntryPoint.Vod.Playback.ActionNext -> {
                        "next"
                    }

                    is PlaybackEntryPoint.Vod.Playback.Competed -> {
                        "completed"
                    }

                    is PlaybackEntryPoint.Vod.Playback.EpisodeList -> {
                        "episode"
                    }

                    is PlaybackEntryPoint.Vod.Playback.ActionPrevious -> {
                        "prev"
                    }
                }
                addAll(listOf("player", subPath))
            }
        }
    }

    /**
     * Favorites.Epg maps to "favorites/tv"; a VOD favorite without a usable service name falls
     * back to "favorites/vod".
     */
    private suspend fun favoritesPath(
        entryPoint: PlaybackEntryPoint.Favorites
    ) = mutableListOf<String?>().apply {
        add("favorites")
        val subPath = when (entryPoint) {
            PlaybackEntryPoint.Favorites.Epg -> {
                "tv"
            }

            is PlaybackEntryPoint.Favorites.Vod -> {
                (vodName(entryPoint.serviceTag) ?: "vod")
            }
        }
        add(subPath)
    }

    private suspend fun dashboardPath(
        entryPoint: PlaybackEntryPoint.Dashboard
    ): List<String?> {
        // The returns inside apply exit dashboardPath itself, so a missing category id or unknown
        // category drops even the "dashboard" segment and the whole path becomes empty.
        return mutableListOf<String?>().apply {
            add("dashboard")
            val categoryId = entryPoint.categoryId
            if (categoryId.isNullOrEmpty()) {
                return emptyList()
            }
            val category = channelRepository.getCategoryById(categoryId) ?: return emptyList()
            // Category types not listed add no type segment, leaving only "dashboard" and possibly
            // the position.
            val subPath = when (val categoryType = category.categoryType) {
                DashboardCategory.Type.Slider -> listOf("slider")
                is DashboardCategory.Type.ThirdPartyVod -> listOfNotNull(
                    "vod",
                    vodName(categoryType.serviceTag),
                )

                is DashboardCategory.Type.History -> listOf("playback")
                DashboardCategory.Type.List -> listOf("list")
                DashboardCategory.Type.SmallList -> listOf("small_list")
                else -> emptyList()
            }
            addAll(subPath)
            // A negative position is left out; position 3 on a slider gives "dashboard/slider/3".
            if (category.position >= 0) {
                add(category.position.toString())
            }
        }
    }

    /**
     * Needs no lookups, so unlike the VOD and dashboard builders it is not suspending.
     */
    private fun searchPath(
        entryPoint: PlaybackEntryPoint.Search
    ) = mutableListOf<String?>().apply {
        add("search")
        val subPath = when (entryPoint) {
            is PlaybackEntryPoint.Search.EpgAsset -> {
                listOf("epg", when (entryPoint) {
                    PlaybackEntryPoint.Search.EpgAsset.Archive -> {
                        "archive"
                    }

                    PlaybackEntryPoint.Search.EpgAsset.Live -> {
                        "live"
                    }

                    PlaybackEntryPoint.Search.EpgAsset.Teleteka -> {
                        "teleteka"
                    }
                })
            }

            is PlaybackEntryPoint.Search.Promotions -> {
                val promotionsSubPath = listOf("promo")
                // Promotion paths start "promo"; EPG promotions add "epg/list", and VOD ones add
                // the service name when there is one, so the result is "search/promo/epg/list" or
                // "search/promo/<service>".
                when (entryPoint) {
                    is PlaybackEntryPoint.Search.Promotions.EpgPromotions -> {
                        promotionsSubPath + listOf("epg", "list")
                    }

                    is PlaybackEntryPoint.Search.Promotions.VodPromotions -> {
                        promotionsSubPath + listOfNotNull(vodName(entryPoint.serviceTag))
                    }
                }
            }

            is PlaybackEntryPoint.Search.Vod -> {
                listOf(vodName(entryPoint.serviceTag) ?: "vod")
            }

            PlaybackEntryPoint.Search.EpgList -> {
                listOf("epg", "list")
            }

            PlaybackEntryPoint.Search.EpgChannel -> {
                listOf("channel")
            }

            PlaybackEntryPoint.Search.Genre -> {
                listOf("genres")
            }

            PlaybackEntryPoint.Search.QueryHistory -> {
                listOf("history")
            }
        }
        addAll(subPath)
    }

    /**
     * Starts with "tv" and needs no lookups; archive and teleteka entries add the day offset of
     * their start time when one is known.
     */
    private fun epgPath(
        entryPoint: PlaybackEntryPoint.Epg
    ) = mutableListOf<String?>().apply {
        add("tv")
        val subPath = when (entryPoint) {
            is PlaybackEntryPoint.Epg.Playback -> {
                val playbackPath = buildList {
                    add("player")
                    val playbackSubPath = when (entryPoint) {
                        PlaybackEntryPoint.Epg.Playback.Completed -> {
                            "completed"
                        }

                        PlaybackEntryPoint.Epg.Playback.ActionPrevious -> {
                            "prev"
                        }

                        PlaybackEntryPoint.Epg.Playback.ActionNext -> {
                            "next"
                        }

                        PlaybackEntryPoint.Epg.Playback.ActionStop -> {
                            "stop"
                        }

                        PlaybackEntryPoint.Epg.Playback.Seek -> {
                            "seek"
                        }
                    }
                    add(playbackSubPath)
                }
                playbackPath
            }

            is PlaybackEntryPoint.Epg.EpgList -> {
                val playbackSubPath = listOf("epg") + when (entryPoint) {
                    is PlaybackEntryPoint.Epg.EpgList.Archive -> {
                        // daysAgo returns null for a missing or non-positive start time, and
                        // listOfNotNull drops it, leaving "tv/epg/archive".
                        listOfNotNull("archive", daysAgo(entryPoint.startTime))
                    }

                    PlaybackEntryPoint.Epg.EpgList.Live -> {
                        listOf("live")
                    }

                    is PlaybackEntryPoint.Epg.EpgList.Teleteka -> {
                        listOfNotNull("teleteka", daysAgo(entryPoint.startTime))
                    }
                }
                playbackSubPath
            }

            is PlaybackEntryPoint.Epg.Info -> {
                // Info entries put "info" in place of "epg", e.g. StartOver gives
                // "tv/info/from_start".
                val playbackSubPath = listOf("info") + when (entryPoint) {
                    is PlaybackEntryPoint.Epg.Info.Archive -> {
                        listOfNotNull("archive", daysAgo(entryPoint.startTime))
                    }

                    PlaybackEntryPoint.Epg.Info.Live -> {
                        listOf("live")
                    }

                    PlaybackEntryPoint.Epg.Info.StartOver -> {
                        listOf("from_start")
                    }

                    is PlaybackEntryPoint.Epg.Info.Teleteka -> {
                        listOfNotNull("teleteka", daysAgo(entryPoint.startTime))
                    }

                    PlaybackEntryPoint.Epg.Info.Episodes -> {
                        listOf("similar")
                    }
                }
                playbackSubPath
            }

            PlaybackEntryPoint.Epg.ChannelList -> {
                listOf("channels_list")
            }

            PlaybackEntryPoint.Epg.QuickZapping -> {
                listOf("pp")
            }

            PlaybackEntryPoint.Epg.Digits -> {
                listOf("number")
            }

            PlaybackEntryPoint.Epg.Favorites -> {
                listOf("favorites")
            }

            PlaybackEntryPoint.Epg.Episodes -> {
                listOf("similar")
            }

            PlaybackEntryPoint.Epg.StandBy -> {
                listOf("suspend")
            }

            PlaybackEntryPoint.Epg.DeepLink -> {
                listOf("link")
            }
        }
        addAll(subPath)
    }

    companion object ContentTypeFactory {
        // Matches "host#alias" entries of the CDN mapping.
        private val keyValuePattern = Pattern.compile("^(.+)#(.+)$")


        private val cdnHosts = arrayOf("tvservice.example", "streamservice.example")

        /**
         * Lower bound of the random delay in delayThenNotify.
         */
        private val throttleWindowMillis = TimeUnit.MINUTES.toMillis(1)
        /**
         * Upper bound of the random delay in delayThenNotify.
         */
        private val cacheTtlMillis = TimeUnit.MINUTES.toMillis(10)

        /**
         * Both times go through the same roundToDay call, and integer division counts whole days
         * between them: a start at any hour yesterday gives "1".
         */
        private fun daysAgo(
            fromTime: Long?
        ): String? {
            if (fromTime == null || fromTime <= 0) {
                return null
            }
            val timestampDate = roundToDay(fromTime, false)
            val nowDate = roundToDay(TimeSync.AppConfig.timeSync().currentTime, false)
            val days = (nowDate - timestampDate) / TimeUnit.DAYS.toMillis(1)
            return days.toString()
        }

        /**
         * Returns null for text without a "#" that has characters on both sides, so callers drop
         * malformed mapping entries.
         */
        private fun splitHostMapping(
            hostMapping: String,
        ): android.util.Pair<String, String>? {
            val matcher = keyValuePattern.matcher(hostMapping)
            if (!matcher.matches()) {
                return null
            }
            return android.util.Pair.create(matcher.group(1), matcher.group(2))
        }

        /**
         * Null when the tag is null or has no value, which lets path builders drop the segment or
         * use a fixed fallback.
         */
        private fun vodName(
            categoryId: CmsVodServiceTag?,
        ): String? {
            return categoryId?.takeIf { it.hasValue() }?.let { VodUtils.serviceName(it) }
        }

        /**
         * The archive status check comes first, so any text that ArchiveAssets maps to a status
         * other than None becomes an EPG type before "vod" is compared; everything else is
         * Unknown.
         */
        fun parseContentType(
            rawContentType: String,
        ): CmsContentType {
            val programStatus = ArchiveAssets.parseType(rawContentType)
            if (programStatus != ProgramStatus.None) {
                return CmsContentType.Epg(programStatus)
            }
            if (rawContentType == "vod") {
                return CmsContentType.Vod
            }
            return CmsContentType.Unknown
        }
    }

    /**
     * Copies channel and programme fields into the EPG analytic record; the channel id becomes the
     * content id.
     */
    fun buildEpgAnalytics(
        channel: EpgChannelDbo,
        epg: EpgItem,
    ): PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData {
        return PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData(
            contentId = channel.id,
            contentTitle = epg.originalName,
            contentEpisodeTitle = epg.nameText,
            contentChannelName = channel.name,
            metadata = PlaybackData.AnalyticData.Epg.Metadata(
                startTime = epg.startTime,
                endTime = epg.endTime,
                episode = epg.episodeCount,
                part = epg.sortOrder,
                season = epg.seasonNumber,
            ),
        )
    }

    /**
     * Builds the asset record from channel and programme, then hands off to fillEpgDestination.
     */
    suspend fun fillEpgAnalytics(
        dest: PlaybackDataBuilder,
        epg: EpgAssetEntity,
        channel: EpgChannelDbo,
        epgType: ProgramStatus,
        entryPoint: PlaybackEntryPoint,
    ) {
        fillEpgDestination(dest, epgType, entryPoint, buildEpgAnalytics(channel, epg))
    }

    suspend fun fillEpgDestination(
        dest: PlaybackDataBuilder,
        epgType: ProgramStatus,
        entryPoint: PlaybackEntryPoint,
        assetData: PlaybackData.AnalyticData.Epg.EpgAssetAnalyticData,
    ) {
        // The new builder is filled completely inside apply before it is assigned to dest.
        // fillCdnHost reads dest.contentId from the outer builder, so contentId must already be
        // set when this runs.
        dest.analyticDataBuilder = PlaybackDataBuilder.AnalyticDataBuilder.EpgAnalyticDataBuilder().apply {
            fillDestination(this, entryPoint)
            fillCdnHost(this, dest.contentId)
            archived = epgType == ProgramStatus.Live
            assetAnalyticData = assetData
            assetId = ArchiveAssets.typeToString(epgType)
        }
    }

    /**
     * isThirdParty is not read in this method.
     */
    suspend fun fillAssetDestination(
        dest: PlaybackDataBuilder,
        asset: VodAssetDbo,
        isThirdParty: Boolean = true,
        entryPoint: PlaybackEntryPoint,
    ) {
        // The asset id is parsed into series, season and service parts; showId becomes
        // "series:season" when a series is present, else only the season id.
        val filmId = SeasonRequest.fromSeriesId(asset.id)
        dest.analyticDataBuilder = PlaybackDataBuilder.AnalyticDataBuilder.VodAnalyticDataBuilder().apply {
            fillDestination(this, entryPoint)
            fillCdnHost(this, dest.contentId)
            showId = if (filmId.hasSeries()) "${filmId.seriesId}:${filmId.seasonId}"
            else filmId.seasonId
            assetId = VodUtils.serviceName(filmId.serviceTag)
            // Uses seriesId unless it is null or empty, then the asset name, then an empty string,
            // so the field is never null.
            seasonId = (asset.seriesId.takeUnless { it.isNullOrEmpty() } ?: asset.name) ?: ""
            // Episode fields are set only for episodes; for other asset types they keep the
            // builder's values.
            if (asset.assetType == AssetType.Episode) {
                episodeId = asset.name
                seasonNumber = asset.seriesIndex
                episodeNumber = asset.seasonNumber
            }
        }
    }

    /**
     * Sets the fields shared by EPG and VOD builders: the configured account code, session fields
     * and the entry-point path.
     */
    private suspend fun fillDestination(
        dest: PlaybackDataBuilder.AnalyticDataBuilder,
        entryPoint: PlaybackEntryPoint,
    ) {
        // A missing or empty config value falls back to "tvservice".
        val serviceName = analyticsConfig.fetchValue("playback_analytic_account_code")
            ?.value.orEmpty().ifEmpty { "tvservice" }
        dest.subtitle = serviceName
        (sessionProvider.sessionSubject.value as Session?)
            ?.takeIf { it.isSessionActive() }
            ?.let {
                dest.category = it.username
                dest.channelName = it.sid
            }
        dest.imageUrl = buildPath(entryPoint)
    }

    private suspend fun fillCdnHost(
        dest: PlaybackDataBuilder.AnalyticDataBuilder,
        url: String
    ) {
        // Without a host, for example when the content id is not an absolute URL, live and title
        // are left unchanged.
        val uri = Uri.parse(url)
        val host = uri.host
        if (host.isNullOrEmpty()) {
            return
        }
        // Substring match, so any host that contains one of the listed names counts.
        dest.live = cdnHosts.any { host.contains(it) }
        // The mapping is a JSON list of "host#alias" strings; text that can't be decoded gives
        // null and the raw host is used.
        val cdnMapping = JsonMapper.decodeStringOrFallback(
            analyticsConfig.fetchValue("playback_cdn_mapping")?.value,
            serializer<List<String>>()
        ) { null }
        // Entries are tried in list order and the first whose key occurs in the host wins. With
        // ["cdn.net#Main"], host "edge1.cdn.net" gets title "Main".
        val host2 = cdnMapping?.mapNotNull { item -> splitHostMapping(item) }
            ?.firstOrNull { value -> host.contains(value.first) }
            ?.second
        dest.title = if (host2.isNullOrEmpty()) host else host2
    }
}
