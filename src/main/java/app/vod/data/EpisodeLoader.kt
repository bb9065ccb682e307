/*
 * Turns the items of one season into episode records of type VodAssetDbo, one per item and in item
 * order. Shared fields such as year, tags, actors, writer and genres are copied from the series
 * record. Ids, images, duration and release dates come from each item. The repository is resolved
 * lazily on first use and builds every image URL.
 */
package app.vod.data

import app.asset2.AssetType
import app.base2.CachePriority
import app.base2.KtvUtils
import app.clock.TimeSync
import app.inject.Injectable
import app.vod11.SeasonRequest
import app.vod11.VodUtils
import garnevex.GarneVexVodAssetSeasonInfo as SeasonInternal
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import java.util.concurrent.TimeUnit

class EpisodeLoader : Injectable() {
    /**
     * Deferring resolve until the first buildEpisodes call means constructing the loader does no
     * lookup.
     */
    private val daoLazy = lazy { resolve(VodRepository::class) }
    private val dao: VodRepository get() = daoLazy.value

    suspend fun buildEpisodes(internalSeason: SeasonInternal, dboSeason: SeasonBuilder, dboSeries: VodAssetDbo): ArrayList<VodAssetDbo> {
        // Computed once, so every episode of the call gets the same syncTime.
        val time = VodUtils.pageExpiry()
        val episodes = ArrayList<VodAssetDbo>()
        // These three parsed ids are combined with per-episode ids into the tag strings assigned
        // just below.
        val seriesMeta = SeasonRequest.fromUriString(dboSeries.id)
        val posterMeta = SeasonRequest.fromUriString(dboSeries.posterUrl)
        val bannerMeta = SeasonRequest.fromUriString(dboSeries.backdropUrl)
        internalSeason.getItems().forEachIndexed { index, internalEpisode ->
            val episode = VodAssetDbo().apply {
                status = CachePriority.Cms
                serviceTag = CmsVodServiceTag.garnevex
                available = true
                level = 2
                type = AssetType.Episode
                assetId = SeriesVodTag(CmsVodServiceTag.garnevex, internalEpisode.id, seriesMeta.id).toString()
                posterUrl = SeriesVodTag(CmsVodServiceTag.garnevex, internalEpisode.startId, posterMeta.id).toString()
                backdropUrl = SeriesVodTag(CmsVodServiceTag.garnevex, internalEpisode.episodeId, bannerMeta.id).toString()
                parentId = posterUrl
                syncTime = time
                seriesTitle = dboSeason.id
                seasonId = dboSeries.id
                year = dboSeries.year
                tags = dboSeries.tags
                free = dboSeries.free
                title = dboSeries.title
                actors = dboSeries.actors
                seasonNumber = dboSeason.number
                seriesIndex = internalEpisode.number
                // Zero-based position in the item list, whereas seriesIndex takes the item's own
                // number.
                episodeIndex = index
                displayName = internalEpisode.name
                genre = name
            }
            val plot = KtvUtils.helpers.stripHtml(internalEpisode.plot)
            // An empty episode plot falls back to the series texts
            episode.cast = plot.takeIf { it.isNotEmpty() } ?: dboSeries.cast ?: ""
            // Same fallback as cast, ending in an empty string when the series value is null too.
            episode.tagline = plot.takeIf { it.isNotEmpty() } ?: dboSeries.tagline ?: ""
            episode.seriesId = dboSeries.name
            // Truncates to whole minutes, e.g. 2,730,000 ms gives 45.
            episode.number = TimeUnit.MILLISECONDS.toMinutes(internalEpisode.durationMs.toLong()).toInt()
            // Prefers the small thumbnail and uses the big one only when it is empty; the block at
            // 62 tries them the other way round. The built URL is kept raw in studio and resolved
            // in overview.
            dao.buildUrl(internalEpisode.thumbnail.thumbnail.takeIf { it.isNotEmpty() } ?: internalEpisode.thumbnail.thumbnailBig).also {
                episode.overview = VodUtils.resolveUrl(it, CmsVodServiceTag.garnevex)
                episode.studio = it
            }
            dao.buildUrl(internalEpisode.thumbnail.thumbnailBig.takeIf { it.isNotEmpty() } ?: internalEpisode.thumbnail.thumbnail).also {
                episode.trailerUrl = VodUtils.resolveUrl(it, CmsVodServiceTag.garnevex)
                episode.subtitle = it
            }
            episode.writer = dboSeries.writer
            episode.language = dboSeries.language
            episode.genres = dboSeries.genres
            // Splits the fetch path into a playlist path and quality modes, which are stored
            // separately in the extra data.
            val (playlistPath, qualityModes) = VodAssetLoader.splitStreamPath(internalEpisode.streamFetchPath)
            val images = GarneVexVodAssetExtra(
                streamFetchPath = playlistPath,
                streamFetchParams = qualityModes,
                releaseDate = internalEpisode.releaseDate,
                cmsReleaseDate = VodRepository.parseTimestamp(internalEpisode.cmsReleaseDate),
            )
            // The extra data is stored as JSON on the episode.
            episode.images = images.toJson()
            val now = TimeSync.getInstance().currentTime
            // The first release date still in the future, else 0
            episode.publishedAt = when {
                // The CMS date is checked first, so it wins when both are in the future. With
                // now=100, cms=150 and release=200 the result is 150. With cms=50 the result is
                // 200, and when both are at or before 100 it is 0.
                images.cmsReleaseDate > now -> images.cmsReleaseDate
                images.releaseDate > now -> images.releaseDate
                else -> 0L
            }
            episodes.add(episode)
        }
        return episodes
    }
}
