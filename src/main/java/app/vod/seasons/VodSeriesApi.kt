package app.vod.seasons

import app.base2.ApiBase
import com.selnolix.model.vod.VodSeriesModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

open class VodSeriesApi : ApiBase() {

    /**
     * Every method defaults to a no-op: lists come back empty and items null, so a subclass
     * overrides only the calls it serves.
     */
    open class BaseSeriesApi : VodSeriesApi() {
        open suspend fun fetchAll() {}

        open suspend fun fetchSeries(seriesId: String): List<VodSeriesModel> = emptyList()

        open suspend fun fetchItem(id: String): VodSeriesModel? = null

        open suspend fun fetchSeasons(seriesId: String, seasons: List<VodSeasonModel>) {}

        open suspend fun fetchList(list: List<VodSeriesModel>) {}
    }

    open class FallbackSeriesApi : BaseSeriesApi()

    open class CachedSeriesApi : BaseSeriesApi()

    open class StubSeriesApi : BaseSeriesApi()

    open class PlainSeriesApi : VodSeriesApi()

    open class TrackerSeriesApi : BaseSeriesApi() {
        /**
         * Unless overridden, this emits a single Unit and then completes.
         */
        open fun completedUnit(): Flow<Unit> = flowOf(Unit)
    }
}
