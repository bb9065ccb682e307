/*
 * Finds the episodes just before and just after a given episode, crossing into a neighbouring
 * season when the episode is the first or last of its own season. It loads the current asset by id
 * and protected code, rejects anything that is not an episode, then fetches the season list and
 * finds the current season in it. From the season index and episode count it picks the previous
 * and next season and episode index. It then fetches both neighbours with one ranged query when
 * both lie in the current season, or one query per season otherwise.
 */
package app.vod.handler

import android.os.Bundle
import app.asset2.AssetType
import app.base2.ObjectBundleLoader
import app.vod.seasons.VodSeriesApi.TrackerSeriesApi
import app.vod4.VodAssetsApi.ByIdsApi
import app.vod5.EpisodeApi.AbstractSeasonSource
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.AdjacentEpisodes
import com.selnolix.model.vod.Episode
import com.selnolix.model.vod.SeasonBuilder
import com.selnolix.model.vod.VodAssetDbo

class AdjacentEpisodesHandler : ObjectBundleLoader() {

    /**
     * All three services are resolved on first use, not when the handler is built.
     */
    private val vodService: ByIdsApi by lazy { resolve() }
    private val seasonEpisodesService: AbstractSeasonSource by lazy { resolve() }
    private val episodesService: TrackerSeriesApi by lazy { resolve() }

    /**
     * Matches on the episode's own index, not its position in the list, because a fetched list
     * holds only the requested range.
     */
    private fun findEpisodeByIndex(list: List<VodAssetDbo>, index: Int): VodAssetDbo? {
        return list.firstOrNull { episode -> episode.getEpisodeIndex() == index }
    }

    private suspend fun findEpisodeInSeason(season: SeasonBuilder, index: Int, protectedCode: String): VodAssetDbo? {
        // The range starts and ends at the same index, so at most one episode is asked for.
        val options = VodOptions(index, index).setQuery(protectedCode)
        return findEpisodeByIndex(seasonEpisodesService.fetchSeasonEpisodes(season.id, options), index)
    }

    override suspend fun fetchObject(bundle: Bundle): Any? {
        val episodeId = bundle.getString("episode_id", "")
        val protectedCode = bundle.getString("protected_code", "")
        val current = vodService.getByIdWithOptions(episodeId!!, protectedCode)
        if (current == null || current.assetType != AssetType.Episode) {
            throw IllegalArgumentException("Can`t fetch next episode for asset which isn`t episode: $current")
        }

        val seasons = episodesService.fetchSeries(current.getSeasonId())
        if (seasons.isNullOrEmpty()) {
            return AdjacentEpisodes.empty
        }

        // If no season matches, no neighbours are returned at all.
        val currentSeason = seasons.firstOrNull { season -> season.id == current.seriesTitle } ?: return AdjacentEpisodes.empty

        val currentIndex = currentSeason.index
        val episodeIndex = current.getEpisodeIndex()
        var prevSeason: SeasonBuilder? = currentSeason
        // Episode indices start at 0, so episode 0 gives -1 here, which sends the search to an
        // earlier season.
        var prevSeasonEpisodeIndex = episodeIndex - 1

        // First episode of the season: take the last episode of the closest earlier non-empty season
        if (prevSeasonEpisodeIndex < 0) {
            prevSeason = null
            prevSeasonEpisodeIndex = -1
            // A current season with index 0 has no earlier season, so the previous neighbour stays
            // null.
            if (currentIndex - 1 >= 0) {
                // This takes the nearest earlier season that has episodes, skipping empty ones;
                // with 8 episodes it targets index 7.
                prevSeason = seasons.filter { it.index <= currentIndex - 1 && it.episodeCount > 0 }.maxByOrNull { season -> season.index }
                if (prevSeason != null) prevSeasonEpisodeIndex = prevSeason.episodeCount - 1
            }
        }

        var nextSeason: SeasonBuilder? = currentSeason
        var nextSeasonEpisodeIndex = episodeIndex + 1
        // Last episode of the season: take the first episode of the closest later non-empty season
        if (currentSeason.episodeCount <= nextSeasonEpisodeIndex) {
            nextSeasonEpisodeIndex = -1
            nextSeason = seasons.filter { it.index >= currentIndex + 1 && it.episodeCount > 0 }.minByOrNull { season -> season.index }
            if (nextSeason != null) nextSeasonEpisodeIndex = 0
        }

        val nextEpisode: VodAssetDbo?
        val previousEpisode: VodAssetDbo?
        if ((prevSeason == null || prevSeason == currentSeason) && nextSeason == currentSeason) {
            val limitedPrevIndex = prevSeasonEpisodeIndex.coerceAtLeast(0)
            val options = VodOptions(limitedPrevIndex, nextSeasonEpisodeIndex.coerceAtLeast(0)).setQuery(protectedCode)
            val list = seasonEpisodesService.fetchSeasonEpisodes(currentSeason.id, options)
            previousEpisode = findEpisodeByIndex(list, prevSeasonEpisodeIndex)
            nextEpisode = findEpisodeByIndex(list, nextSeasonEpisodeIndex)
        } else {
            // A null season leaves that neighbour null without any fetch.
            nextEpisode = nextSeason?.let { findEpisodeInSeason(it, nextSeasonEpisodeIndex.coerceAtLeast(0), protectedCode!!) }
            previousEpisode = prevSeason?.let { findEpisodeInSeason(it, prevSeasonEpisodeIndex.coerceAtLeast(0), protectedCode!!) }
        }
        // A missing neighbour, or one that does not convert to an Episode, becomes Episode.EMPTY.
        return AdjacentEpisodes(previousEpisode?.toParcelable() as? Episode ?: Episode.EMPTY, nextEpisode?.toParcelable() as? Episode ?: Episode.EMPTY)
    }
}
