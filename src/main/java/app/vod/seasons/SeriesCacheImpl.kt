/*
 * Presents three BaseSeriesApi stores as one: reads are answered by seriesCache alone, and writes
 * reach the stores one after another, each awaited before the next starts.
 */
package app.vod.seasons

import com.selnolix.model.vod.SeasonBuilder as VodSeriesModel
import com.selnolix.model.vod.SeasonBuilder as VodSeasonModel

// fetchAll, fetchSeasons and fetchList are passed on to all three caches.
class SeriesCacheImpl(
    private val episodeCache: VodSeriesApi.BaseSeriesApi,
    private val seasonCache: VodSeriesApi.BaseSeriesApi,
    private val seriesCache: VodSeriesApi.BaseSeriesApi,
) : VodSeriesApi.BaseSeriesApi() {

    /**
     * Refreshes episodes, then seasons, then series; if one call throws, the stores after it are
     * not refreshed.
     */
    override suspend fun fetchAll() {
        episodeCache.fetchAll()
        seasonCache.fetchAll()
        seriesCache.fetchAll()
    }

    /**
     * Reads never consult episodeCache or seasonCache, so only what seriesCache holds is visible
     * through this class.
     */
    override suspend fun fetchSeries(seriesId: String): List<VodSeriesModel> {
        return seriesCache.fetchSeries(seriesId)
    }

    override suspend fun fetchItem(id: String): VodSeriesModel? {
        return seriesCache.fetchItem(id)
    }

    /**
     * Writes go to seriesCache first, so an exception there leaves the episode and season caches
     * unchanged.
     */
    override suspend fun fetchSeasons(seriesId: String, seasons: List<VodSeasonModel>) {
        seriesCache.fetchSeasons(seriesId, seasons)
        episodeCache.fetchSeasons(seriesId, seasons)
        seasonCache.fetchSeasons(seriesId, seasons)
    }

    override suspend fun fetchList(list: List<VodSeriesModel>) {
        seriesCache.fetchList(list)
        episodeCache.fetchList(list)
        seasonCache.fetchList(list)
    }
}
