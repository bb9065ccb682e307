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
        val extraTime = VodUtils.extraExpiry()
        val seasonRequest = SeriesRequest.of(season.id)
        // index is the item's position in the response list; episodeNo comes from the item's own
        // order value.
        val items = response.items.mapIndexed { index, item ->
            val images = item.images
            VodAssetDbo().apply {
                state = CachePriority.Cms
                serviceTag = CmsVodServiceTag.nativemgg
                activated = true
                level = 2
                type = AssetType.Episode
                // Combines the episode id with the season and series ids taken from season.id, so
                // one episode id under two seasons gives two asset ids.
                assetId = SeasonRequest(CmsVodServiceTag.nativemgg, item.id.toString(), seasonRequest.seasonId, seasonRequest.seriesId).toString()
                coverUrl = id
                // All episodes from one call share a single expiry, computed once before mapping.
                updatedAt = extraTime
                seasonNo = season.id
                orderNo = series.id
                release = series.release
                tags = series.tags
                inFavorite = series.inFavorite
                originalName = series.originalName
                creator = series.creator
                number = season.number
                episodeNo = item.order
                this.index = index
                title = item.title
                category = name
                director = series.director
                tagLine = series.tagLine
                groupId = series.name
                // The response duration is in seconds and toMinutes truncates, so 179 seconds
                // becomes 2 minutes.
                duration = TimeUnit.SECONDS.toMinutes(item.duration).toInt()
                // large image, falling back to the medium one when missing
                val posterImage = (images.large.takeUnless { it.isNullOrEmpty() } ?: images.medium).orEmpty()
                posterUrl = VodUtils.toSmallImageUrl(posterImage, CmsVodServiceTag.nativemgg)
                posterSourceUrl = posterImage
                val ratingImage = (images.large.takeUnless { it.isNullOrEmpty() } ?: images.medium).orEmpty()
                rating = VodUtils.toSmallImageUrl(ratingImage, CmsVodServiceTag.nativemgg)
                ratingSourceUrl = ratingImage
                // small image, falling back to the thumbnail when missing
                val backdropImage = (images.small.takeUnless { it.isNullOrEmpty() } ?: images.thumbnail).orEmpty()
                lastRated = VodUtils.toBackdropUrl(backdropImage, CmsVodServiceTag.nativemgg)
                backdropSourceUrl = backdropImage
                genres = series.genres
            }
        }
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
