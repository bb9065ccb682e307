/*
 * Builds a SeasonBuilder for each season of a series and its episodes through EpisodeLoader. Each
 * season is paired with its episodes in a SeasonData, in the series' season order.
 */
package app.vod.data

import app.base2.CachePriority
import app.inject.Injectable
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.VodUtils
import garnevex.GarneVexVodAssetInfo as SeriesInternal
import garnevex.GarneVexVodAssetSeasonInfo as SeasonInternal
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag

class SeasonLoader : Injectable() {
    private val helperLazy = lazy { resolve(EpisodeLoader::class) }
    private val episodeLoader: EpisodeLoader get() = helperLazy.value

    suspend fun buildSeasons(internalSeries: SeriesInternal, dboSeries: VodAssetDbo): List<SeasonData> {
        // Returning early skips computing the expiration time when there is nothing to build.
        if (internalSeries.seasons.isEmpty()) return emptyList()
        // Shared by all seasons of this call as their updatedAt.
        val time = VodUtils.expirationTime()
        val seasons = ArrayList<SeasonData>()
        internalSeries.seasons.forEachIndexed { index, internalSeason ->
            val season = internalSeason.buildSeason(internalSeries, index, time)
            // Must follow buildSeason, because each episode's seriesTitle and seasonNumber are
            // read from the built season.
            val episodes = episodeLoader.buildEpisodes(internalSeason, season, dboSeries)
            seasons.add(SeasonData(season, episodes))
        }
        return seasons
    }

    data class SeasonData(val season: SeasonBuilder, val episodes: List<VodAssetDbo>) {
        val id: String get() = season.id
    }

    private fun SeasonInternal.buildSeason(internalSeries: SeriesInternal, index: Int, expirationTime: Long): SeasonBuilder {
        return SeasonBuilder().apply {
            state = CachePriority.Cms
            // Combines this season's id with the series identifier, while the title below uses
            // only the series identifier. As a result, every season of one series gets the same
            // title.
            id = SeriesRequest(CmsVodServiceTag.garnevex, this@buildSeason.getId(), internalSeries.identifier).toString()
            updatedAt = expirationTime
            number = this@buildSeason.getNumber()
            this.index = index
            subtitle = this@buildSeason.getTitle()
            episodeCount = getItems().size
            title = SeasonRequest(CmsVodServiceTag.garnevex, internalSeries.identifier).toString()
        }
    }
}
