/*
 * Loads the elements of one series, chosen by the bundle's series id, and builds each element into
 * a Parcelable.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import app.vod.seasons.VodSeriesApi.TrackerSeriesApi

class SeriesLoader : ListBundleLoader() {

    private val repository: TrackerSeriesApi by lazy {
        instanceOf(TrackerSeriesApi::class.java)
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable>? {
        // A missing id becomes an empty string, and a null result from fetchSeries becomes an
        // empty list.
        val id = bundle.getString("series_id", "")
        return repository.fetchSeries(id).orEmpty().map { it.build() }
    }
}
