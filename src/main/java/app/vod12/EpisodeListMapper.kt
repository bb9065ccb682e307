/*
 * Turns one season's episode-list response into cached VOD episode records, copying most catalogue
 * fields from the parent series and season. Each response item becomes one VodAssetDbo for the
 * native CMS service, in response order. The season id is parsed back into its parts so that each
 * episode id can name both its season and its series.
 */
package app.vod12

import app.asset2.AssetType
import app.base2.CachePriority
import app.inject.Injectable
import app.obretro.data.ObretroEpisodeListResponse
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.VodUtils
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.TimeUnit

class EpisodeListMapper : Injectable() {

    fun mapEpisodes(
        response: ObretroEpisodeListResponse,
        season: SeasonBuilder,
        series: VodAssetDbo,
    ): SeasonEpisodes {
        // The expiry is computed once and shared by every episode, so all records from one call
        // expire together.
        val extraTime = VodUtils.extraExpiry()
        // season.id is expected to be the string that mapSeriesEpisodes builds from a
        // SeriesRequest, and parsing it yields the season and series ids used in each episode id.
        val seasonRequest = SeriesRequest.of(season.id)
        val items = response.items.mapIndexed { index, item ->
            val images = item.images
            VodAssetDbo().apply {
                status = CachePriority.Cms
                serviceTag = CmsVodServiceTag.nativemgg
                available = true
                level = 2
                type = AssetType.Episode
                assetId = SeasonRequest(CmsVodServiceTag.nativemgg, item.id.toString(), seasonRequest.id, seasonRequest.seriesId).toString()
                posterUrl = id
                syncTime = extraTime
                // The columns: seriesTitle is season_id, seasonId is series_id, seriesId is
                // series_name and seriesIndex is episode_number.
                seriesTitle = season.id
                seasonId = series.id
                title = series.title
                tags = series.tags
                free = series.free
                year = series.year
                actors = series.actors
                seasonNumber = season.number
                // seriesIndex takes the server's order value, while episodeIndex is the zero-based
                // position in the response, so the two can differ when the server skips or
                // reorders numbers.
                seriesIndex = item.order
                episodeIndex = index
                name = item.title
                genre = name
                cast = series.cast
                tagline = series.tagline
                seriesId = series.name
                // Duration arrives in seconds and is truncated to whole minutes: 2700 gives 45 and
                // 89 gives 1.
                number = TimeUnit.SECONDS.toMinutes(item.duration.toLong()).toInt()
                // the big image, falling back to its fallback when missing
                val posterImage = (images.thumbnailBig.takeUnless { it.isNullOrEmpty() } ?: images.thumbnailBigFallback).orEmpty()
                overview = VodUtils.toPosterUrl(posterImage, CmsVodServiceTag.nativemgg)
                studio = posterImage
                writer = VodUtils.toBackdropUrl(posterImage, CmsVodServiceTag.nativemgg)
                language = posterImage
                // the small image, falling back to its fallback when missing
                val backdropImage = (images.thumbnail.takeUnless { it.isNullOrEmpty() } ?: images.thumbnailFallback).orEmpty()
                trailerUrl = VodUtils.toSmallImageUrl(backdropImage, CmsVodServiceTag.nativemgg)
                subtitle = backdropImage
                genres = series.genres
            }
        }
        // The result carries the season id as passed in, not the parsed parts.
        return SeasonEpisodes(
            season.id,
            items
        )
    }

    class SeasonEpisodes(
        val seasonId: String,
        var episodes: List<VodAssetDbo>,
    )
}
