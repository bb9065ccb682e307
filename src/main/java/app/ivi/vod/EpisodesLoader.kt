/*
 * Loads the assets for a season's episode infos through the injected repository, fills each
 * episode's missing cast and tagline from its series, and returns them with the season id and
 * paging options as a save request whose bounds are the options' start and end offsets.
 */
package app.ivi.vod

import app.inject.Injectable
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.VodAssetDbo
import app.vod.ivi.IviVodAssetInfo

class EpisodesLoader : Injectable() {
    private val service by injectLazy<VodAssetRepository>()

    suspend fun loadEpisodes(infoList: List<IviVodAssetInfo>, seasonId: String, series: VodAssetDbo, options: VodOptions): EpisodesData {
        val presenters = service.loadAssets(infoList)
        val episodes = presenters.map { it.asset }
        // A cast or tagline that is null or empty takes the series value, or an empty string when
        // that is null too. The fetched asset objects are changed in place.
        episodes.forEach { episode ->
            episode.cast = episode.cast?.takeIf { it.isNotEmpty() } ?: series.cast ?: ""
            episode.tagline = episode.tagline?.takeIf { it.isNotEmpty() } ?: series.tagline ?: ""
        }
        return EpisodesData(seasonId, options, episodes)
    }

    data class EpisodesData(val seasonId: String, val options: VodOptions, var episodes: List<VodAssetDbo>) : AssetSaveRequest {
        override val id: String get() = seasonId
        override val bounds: Bounds get() = Bounds(options.startOffset, options.endOffset)
        override val items: List<VodAssetDbo> get() = episodes
    }

    /** An episode page as the asset saver stores it: the season, the page's offsets and its episodes. */
    interface AssetSaveRequest {
        val id: String
        val bounds: Bounds
        val items: List<VodAssetDbo>
    }

    data class Bounds(val start: Int, val end: Int)
}
