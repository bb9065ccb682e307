package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.search2.SourceRepository
import com.selnolix.model.search.Genre
import com.selnolix.model.search.GenreBuilder

class SearchResultLoader : ListBundleLoader() {
    private val searchService by lazy { resolve<SourceRepository.SourceSyncRepository>() }

    override suspend fun fetchList(extras: Bundle): List<Genre> {
        val favorites = searchService.getFavorites()

        // Each favorite is built into a Genre, in the same order.
        // The stores hand the genres back as builders.
        return favorites.filterIsInstance<GenreBuilder>().map {
            it.build()
        }
    }
}
