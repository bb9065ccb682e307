/*
 * Turns an asset info into season builders for the CMS cache, each marked CachePriority.Cms and
 * stamped with one shared time. Ids come from SeriesRequest strings and titles from a
 * SeasonRequest string on the asset id.
 */
package app.ivi.vod

import app.base2.CachePriority
import app.inject.Injectable
import app.vod.ivi.IviVodAssetInfo
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.VodUtils
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * Builds the season entries of a VOD asset; an asset without seasons gets a single one.
 */
class VodRequestFactory : Injectable() {
    suspend fun buildRequests(info: IviVodAssetInfo): List<SeasonBuilder> {
        // Read once, so every builder in the result has the same updatedAt.
        val updatedAt = VodUtils.currentTimeMillis()

        // An asset with no seasons gets one season with id text "0", number 1 and index 0,
        // counting all of the asset's episodes.
        if (info.seasons.isEmpty()) {
            val season0 = SeasonBuilder()
            season0.state = CachePriority.Cms
            season0.id = SeriesRequest(CmsVodServiceTag.ivi, "0", info.assetId.toString()).toString()
            season0.updatedAt = updatedAt
            season0.number = 1
            season0.index = 0
            season0.episodeCount = info.episodeCount
            season0.subtitle = ""
            season0.title = SeasonRequest(CmsVodServiceTag.ivi, info.assetId.toString()).toString()
            return listOf(season0)
        }

        return info.seasons.withIndex().map { (index, seasonInfo) ->
            val season = SeasonBuilder()
            season.state = CachePriority.Cms
            season.id = SeriesRequest(CmsVodServiceTag.ivi, seasonInfo.numberText, info.assetId.toString()).toString()
            season.updatedAt = updatedAt
            season.number = seasonInfo.number
            // The index is the position in info.seasons, counted from 0, while number is the
            // season's own number. For example, seasons 2 and 3 get indexes 0 and 1.
            season.index = index
            season.episodeCount = seasonInfo.episodeCount
            season.subtitle = seasonInfo.title
            season.title = SeasonRequest(CmsVodServiceTag.ivi, info.assetId.toString()).toString()
            season
        }
    }

}
