/*
 * Fetches the episodes of the season named in the bundle and wraps each one as a parcelable.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import app.vod5.EpisodeApi
import com.selnolix.cms.vod.VodOptions

class SeasonItemsHandler : ListBundleLoader() {
    private val service by lazy {
        get2<EpisodeApi.AbstractSeasonSource>()
    }

    override suspend fun fetchList(bundle: Bundle): List<Parcelable> {
        // A missing season_id becomes an empty string that is still sent, and missing options fall
        // back to a default VodOptions.
        val seasonId = bundle.getString("season_id", "")
        val options = bundle.getParcelable<VodOptions>("options") ?: VodOptions()
        return service.fetchSeason(seasonId, options).map { it.toParcelable() }
    }
}
