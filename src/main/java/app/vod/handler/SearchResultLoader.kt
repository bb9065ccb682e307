package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.search2.SourceRepository
import com.selnolix.model.search.Genre

class SearchResultLoader : ListBundleLoader() {
    private val searchService by lazy { resolve<SourceRepository.SourceSyncRepository>() }

    override suspend fun fetchList(extras: Bundle): List<Genre> {
        val favorites = searchService.getFavorites()

        // Each favorite is built into a Genre, in the same order.
        return favorites.map {
            it.build()
        }
    }
}
