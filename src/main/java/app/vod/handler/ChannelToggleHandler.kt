/*
 * Reads two parcelable lists from the bundle, source ids and enabled flags, and passes both to the
 * source repository's toggleSources in one call; nothing is returned.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.search2.SourceRepository
import com.selnolix.model.ParcelableBoolean
import com.selnolix.model.ParcelableString

internal class ChannelToggleHandler : UnitBundleLoader() {
    private val searchService: SourceRepository.SourceSyncRepository by lazy {
        get(SourceRepository.SourceSyncRepository::class)
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        // A missing "ids" or "enabled" key becomes an empty list, not null; the two lists' lengths
        // are not compared here.
        val ids = bundle.getParcelableArrayList<ParcelableString>("ids")
            ?.map(ParcelableString::value)
            ?: emptyList()
        val enabled = bundle.getParcelableArrayList<ParcelableBoolean>("enabled")
            ?.map(ParcelableBoolean::value)
            ?: emptyList()
        searchService.toggleSources(ids, enabled)
    }
}
