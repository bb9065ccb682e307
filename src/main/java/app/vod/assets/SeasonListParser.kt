/*
 * Turns the season list of a VOD asset detail into one SeasonBuilder per season, each paired with
 * the episode data that SeasonEpisodeMapper builds from it. parseSeasons first renumbers the input
 * seasons if needed, then builds each season with a shared expiry and its list position, and hands
 * that builder to the mapper together with the series.
 */
package app.vod.assets

import app.base2.CachePriority
import app.ext.getFormattedString
import app.inject.Injectable
import app.res.StringIds
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.VodUtils
import app.vod8.VodAssetDetailInfo
import app.vod8.VodSeasonInfo
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag

class SeasonListParser : Injectable() {

    private val episodeParser by lazy { resolve(SeasonEpisodeMapper::class) }

    fun parseSeasons(info: VodAssetDetailInfo, series: VodAssetDbo, serviceTag: CmsVodServiceTag): List<SeasonData> {
        val seasons = info.seasons
        // A null or empty list returns early, before any expiry is computed.
        if (seasons.isNullOrEmpty()) {
            return emptyList()
        }

        // Computed once, so every season from this call gets the same updatedAt.
        val expirationTime = VodUtils.pageExpiry()

        val data = mutableListOf<SeasonData>()

        // Must run before buildSeason, because id and subtitle read season.number; it changes the
        // caller's VodSeasonInfo objects in place.
        seasons.updateSeasonIndexes()

        seasons.forEachIndexed { index, season ->
            val builder = buildSeason(info, season, index, expirationTime, serviceTag)

            val episodes = episodeParser.buildEpisodes(season, builder, series)

            data += SeasonData(builder, episodes)
        }

        return data
    }

    private fun buildSeason(
        info: VodAssetDetailInfo,
        season: VodSeasonInfo,
        index: Int,
        expirationTime: Long,
        tag: CmsVodServiceTag
    ): SeasonBuilder {
        return SeasonBuilder().apply {
            state = CachePriority.Cms
            // Seasons with equal numbers in the same asset and tag get equal ids.
            id = SeriesRequest(tag, season.number.toString(), info.id).toString()
            updatedAt = expirationTime
            number = season.number
            this.index = index
            episodeCount = season.episodes.size
            val seasonTitle = season.title
            // An empty or null title falls back to the formatted number string; for example,
            // season 2 gets the season format filled with 2.
            subtitle = (if (seasonTitle.isNullOrEmpty()) {
                getFormattedString(StringIds.season_number_format, number)
            } else {
                seasonTitle
            })!!
            // Built only from tag and asset id, so every season of one asset shares this title.
            title = SeasonRequest(tag, info.id).toString()
        }
    }

    // Renumbers all seasons in order when any of them has no valid number
    private fun List<VodSeasonInfo>.updateSeasonIndexes() {
        // One number of zero or below renumbers the whole list from 1 and overwrites valid numbers
        // too; numbers 5, 0 become 1, 2.
        if (any { i -> i.number <= 0 }) {
            forEachIndexed { index, season -> season.number = index + 1 }
        }
    }

    data class SeasonData(
        val season: SeasonBuilder,
        val episodes: SeasonEpisodeMapper.EpisodeListData
    )
}
