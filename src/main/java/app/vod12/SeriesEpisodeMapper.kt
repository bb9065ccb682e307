/*
 * Builds one SeasonBuilder per season of a VOD asset for the native CMS service, keeping the
 * asset's season order.
 */
package app.vod12

import app.base2.CachePriority
import app.inject.Injectable
import app.obretro.data.VodAssetInfo
import app.vod11.SeasonRequest
import app.vod11.SeriesRequest
import app.vod11.VodUtils
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag

class SeriesEpisodeMapper : Injectable() {
    suspend fun mapSeriesEpisodes(asset: VodAssetInfo): List<SeasonBuilder> {
        val seasons = asset.seasons
        if (seasons.isNullOrEmpty())
            return emptyList()
        // All seasons from one call share this expiry.
        val expiry = VodUtils.serviceExpiry()
        return seasons.mapIndexed { index, item ->
            SeasonBuilder().apply {
                state = CachePriority.Cms
                // The id packs the season and series ids into a SeriesRequest string, which
                // EpisodeListMapper later parses with SeriesRequest.of.
                id = SeriesRequest(CmsVodServiceTag.nativemgg, item.id.toString(), asset.id.toString()).toString()
                updatedAt = expiry
                number = item.order
                title = SeasonRequest(CmsVodServiceTag.nativemgg, asset.id.toString()).toString()
                subtitle = item.title
                // index is the zero-based list position, while number comes from the server's
                // order field.
                this.index = index
                episodeCount = item.episodeCount
            }
        }
    }
}
