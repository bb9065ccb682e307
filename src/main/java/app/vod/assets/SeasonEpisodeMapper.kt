package app.vod.assets

import app.asset2.AssetType
import app.base2.CachePriority
import app.base2.KtvUtils
import app.inject.Injectable
import app.clock.TimeSync
import app.vod11.SeasonRequest
import app.vod11.VodUtils
import app.vod3.WatchProgress
import app.vod8.VodSeasonInfo
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.VodAssetDbo
import java.util.concurrent.TimeUnit

class SeasonEpisodeMapper : Injectable() {

    data class EpisodeListData(
        val episodeList: List<VodAssetDbo>,
        val historyList: List<WatchProgress>,
    )

    /**
     * Builds one asset per episode, keeping the season's order. Only episodes with a non-negative
     * position add a watch-progress entry.
     */
    fun buildEpisodes(season: VodSeasonInfo, seasonDbo: SeasonBuilder, series: VodAssetDbo): EpisodeListData {
        val expirationTime = VodUtils.extraExpiry()
        val historyList = mutableListOf<WatchProgress>()
        val seriesRef = SeasonRequest.parse(series.id)
        val episodeList = season.episodes.mapIndexed { episodeIndex, episode ->
            VodAssetDbo().apply {
                status = CachePriority.Cms
                tag = seriesRef.serviceTag
                available = true
                level = 2
                type = AssetType.Episode
                assetId = SeasonRequest(tag, episode.id, parentId = seriesRef.parentId).toString()
                poster = id
                syncTime = expirationTime
                seasonName = seasonDbo.id
                seasonId = series.id
                year = series.year
                tags = series.tags
                free = series.free
                years = series.years
                actors = series.actors
                seasonNumber = seasonDbo.number
                episodeNumber = episode.number
                // The position in the season list becomes the sort order.
                sortIndex = episodeIndex
                genre = episode.name
                sortTitle = name
                // The episode plot wins; otherwise the series texts are used.
                val plot = KtvUtils.helpers.stripHtml(episode.plot)
                writer = plot.takeUnless { it.isNullOrEmpty() } ?: series.writer ?: ""
                cast = plot.takeUnless { it.isNullOrEmpty() } ?: series.cast ?: ""
                seriesId = series.name
                // Seconds are truncated to whole minutes, for example 2730 s gives 45.
                number = TimeUnit.SECONDS.toMinutes(episode.duration).toInt()
                backdrop = VodUtils.toSmallImageUrl(episode.thumbnail, seriesRef.serviceTag)
                studio = episode.thumbnail
                trailerUrl = VodUtils.toSmallImageUrl(episode.thumbnail, seriesRef.serviceTag)
                backdropDetail = episode.thumbnail
                director = series.director
                language = series.language
                genres = series.genres
                images = TorrovoVodAssetExtra(
                    tvgLogo = episode.media.image.url,
                ).toPayload()
            }.also {
                // A negative position means the episode has no progress, so no history entry is
                // created.
                val duration = if (episode.position >= 0) {
                    // The access timestamp is in seconds. Zero or negative falls back to the
                    // synced clock, and 1000 s becomes 1000000 ms.
                    val time = episode.accessTimestamp.takeIf { ts -> ts > 0 }
                        ?.let(TimeUnit.SECONDS::toMillis) ?: TimeSync.Companion.instance.currentTime
                    WatchProgress().apply {
                        title = it.id
                        id = it.id
                        tag = it.tag
                        position = episode.position.toLong()
                        percent = WatchProgress.calculator.calculate(episode.position.toLong(), episode.duration)
                        timestamp = time
                        status = CachePriority.Cms
                    }
                } else null
                // Only non-null progress entries are collected.
                duration?.also(historyList::add)
            }
        }
        return EpisodeListData(episodeList = episodeList, historyList = historyList)
    }
}
