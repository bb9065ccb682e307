package app.vod.seasons

import app.base2.ApiBase
import com.selnolix.model.vod.SeasonBuilder as VodSeriesModel
import com.selnolix.model.vod.SeasonBuilder as VodSeasonModel
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

open class VodSeriesApi : ApiBase() {

    /**
     * Every method defaults to a no-op: lists come back empty and items null, so a subclass
     * overrides only the calls it serves.
     */
    open class BaseSeriesApi : VodSeriesApi() {
        open suspend fun fetchAll() {}

        open suspend fun fetchSeries(seriesId: String): List<VodSeriesModel>? = emptyList()

        open suspend fun fetchItem(id: String): VodSeriesModel? = null

        open suspend fun fetchSeasons(seriesId: String, seasons: List<VodSeasonModel>) {}

        /** Stores the seasons of several series, each paired with its series id. */
        open suspend fun fetchList(list: List<Pair<String, List<VodSeasonModel>>>) {}

        // The names other callers use for the same reads and writes.
        suspend fun getSeasons(seriesId: String) = fetchSeries(seriesId)

        suspend fun putSeasons(seriesId: String, seasons: List<VodSeasonModel>) = fetchSeasons(seriesId, seasons)
    }

    open class FallbackSeriesApi : BaseSeriesApi()

    open class CachedSeriesApi : BaseSeriesApi()

    /** The database store. */
    open class RemoteSeriesApi : BaseSeriesApi()

    open class StubSeriesApi : BaseSeriesApi()

    open class PlainSeriesApi : VodSeriesApi()

    open class TrackerSeriesApi : BaseSeriesApi() {
        /**
         * Unless overridden, this is already complete.
         */
        open fun refreshVodSeasons(): Deferred<Unit> = CompletableDeferred(Unit)
    }

    /** Reads the seasons of a series through the front. */
    open class Loader : VodSeriesApi() {
        private val source: TrackerSeriesApi by lazy { get(TrackerSeriesApi::class.java) }

        suspend fun getSeasons(seriesId: String): List<VodSeriesModel>? = source.fetchSeries(seriesId)
    }

    /**
     * One service's seasons, loaded from its API. getSeasons and getSeason are the router's
     * entries; requestSeasons and requestSeason are the same calls.
     */
    open class DefaultSeriesApi : VodSeriesApi() {
        open suspend fun loadSeasons(seriesId: String, tag: CmsVodServiceTag): List<VodSeriesModel> = emptyList()

        open suspend fun findSeason(id: String, tag: CmsVodServiceTag): VodSeriesModel? = null

        suspend fun getSeasons(seriesId: String, tag: CmsVodServiceTag) = loadSeasons(seriesId, tag)

        suspend fun requestSeasons(seriesId: String, tag: CmsVodServiceTag) = loadSeasons(seriesId, tag)

        suspend fun getSeason(id: String, tag: CmsVodServiceTag) = findSeason(id, tag)

        suspend fun requestSeason(id: String, tag: CmsVodServiceTag) = findSeason(id, tag)
    }
}
