/*
 * Turns one season's episodes into cached episode asset rows and, alongside them, watch-progress
 * entries. Series fields are copied onto every row, and the season and episode fields are placed
 * in the columns that the existing comments describe. A progress entry is made only for an episode
 * whose position is zero or more. Both lists come back together in EpisodeListData, and the mapper
 * keeps no state between calls.
 */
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

    /**
     * historyList can be shorter than episodeList, because an episode with a negative position
     * adds no entry.
     */
    data class EpisodeListData(
        val episodeList: List<VodAssetDbo>,
        val historyList: List<WatchProgress>,
    )

    /**
     * Rows follow the order of season.episodes, and episodeIndex is the zero-based place in that
     * list, so the third episode gets 2. An empty episode list gives two empty lists.
     */
    fun buildEpisodes(season: VodSeasonInfo, seasonDbo: SeasonBuilder, series: VodAssetDbo): EpisodeListData {
        /**
         * Computed once, so every row in the batch gets the same syncTime.
         */
        val expirationTime = VodUtils.extraExpiry()
        val historyList = mutableListOf<WatchProgress>()
        /**
         * The series id is parsed once, and its tag and id go into every episode's keys.
         */
        val seriesRef = SeasonRequest.parse(series.id)
        val episodeList = season.episodes.mapIndexed { episodeIndex, episode ->
            VodAssetDbo().apply {
                status = CachePriority.Cms
                // assetId and parentId below read serviceTag back from the receiver, so it has to
                // be assigned before them.
                serviceTag = seriesRef.serviceTag
                available = true
                level = 2
                type = AssetType.Episode
                // The episode id carries its season and its series' own id, from which the series'
                // id is built again (SeasonRequest(tag, seriesId)) to find the series tree.
                assetId = SeasonRequest(serviceTag, episode.id, seasonDbo.id, seriesRef.id).toString()
                // The history id: the watch history's entries name an episode without its season
                // (VodItemLoader).
                parentId = SeasonRequest(serviceTag, episode.id, "", seriesRef.id).toString()
                posterUrl = id
                syncTime = expirationTime
                // The columns: seriesTitle is season_id, seasonId is series_id, seriesId is
                // series_name and seriesIndex is episode_number.
                seriesTitle = seasonDbo.id
                seasonId = series.id
                title = series.title
                year = series.year
                tags = series.tags
                free = series.free
                actors = series.actors
                seasonNumber = seasonDbo.number
                seriesIndex = episode.number
                this.episodeIndex = episodeIndex
                name = episode.name
                genre = episode.name
                sortTitle = name
                // The episode plot wins; otherwise the series texts are used.
                val plot = KtvUtils.helpers.stripHtml(episode.plot)
                // After HTML is stripped, an empty plot counts as missing, so the series cast and
                // tagline are used.
                cast = plot.takeUnless { it.isEmpty() } ?: series.cast
                tagline = plot.takeUnless { it.isEmpty() } ?: series.tagline
                seriesId = series.name
                // The duration is in seconds and is cut down to whole minutes, so 150 s gives 2.
                number = TimeUnit.SECONDS.toMinutes(episode.duration).toInt()
                // The one thumbnail yields the poster, backdrop and small image URLs, and the raw
                // value is stored next to each of them.
                overview = VodUtils.toPosterUrl(episode.thumbnail, seriesRef.serviceTag)
                studio = episode.thumbnail
                writer = VodUtils.toBackdropUrl(episode.thumbnail, seriesRef.serviceTag)
                language = episode.thumbnail
                trailerUrl = VodUtils.toSmallImageUrl(episode.thumbnail, seriesRef.serviceTag)
                subtitle = episode.thumbnail
                genres = series.genres
                // The row's extra keeps the episode's own id and its play link as a request,
                // turned into a payload.
                images = TorrovoVodAssetExtra(
                    torrovoId = episode.id,
                    streamCommand = episode.links.play.toRequest(),
                ).toPayload()
            }.also {
                val duration = if (episode.position >= 0) {
                    // accessTimestamp is in seconds and becomes milliseconds, so 1000 gives
                    // 1000000. Zero or a negative value falls back to the synced clock.
                    val time = episode.accessTimestamp.takeIf { ts -> ts > 0 }
                        ?.let(TimeUnit.SECONDS::toMillis) ?: TimeSync.instance.currentTime
                    WatchProgress().apply {
                        // Kept under the history id, as the watch history keeps its entries.
                        title = it.parentId
                        id = it.id
                        tag = it.serviceTag
                        position = episode.position
                        percent = WatchProgress.calculate(episode.position, episode.duration)
                        timestamp = time
                        status = CachePriority.Cms
                    }
                } else null
                // Entries are appended in episode order, and null (no progress) is skipped.
                duration?.also(historyList::add)
            }
        }
        return EpisodeListData(episodeList = episodeList, historyList = historyList)
    }
}
