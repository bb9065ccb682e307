package app.vod.search

import com.selnolix.model.vod.VodAssetDbo

import app.logging.LoggerFactory
import app.vod2.VodServicesRepository
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class SearchCoordinator : VodSearchService.TagListSearchService() {
    private val service by lazy { resolve<VodServicesRepository>() }
    private val fallbackSearch by lazy { get2<VodSearchService.VodSearchFallback>() }

    override suspend fun searchVodList(
        query: String,
        options: VodOptions,
        tag: CmsVodServiceTag,
    ): List<VodAssetDbo> {
        // The bare returns inside this lambda exit searchVodList itself, which requires use to be
        // inline.
        return use("searchByGenre") {
            try {
                yield()
                // Checked before searching, so if it throws, no search runs and the catch answers
                // empty.
                service.ensureServiceAvailable(tag)
                return fallbackSearch.searchVodList(query, options, tag)
            } catch (ex: Exception) {
                // Failures are logged and answered with an empty result
                if (ex !is CancellationException) logger.warnCause(ex, "Handled exception in %s.%s()", logger.fullTag, "searchByGenre") else throw ex
                return EmptyTagListSupplier()
            }
        }
    }

    override suspend fun searchByTags(
        query: String,
        options: VodOptions,
        tags: List<CmsVodServiceTag>,
    ): List<VodAssetDbo> {
        return use("search2") {
            try {
                yield()
                // Only a single tag is searched; any other count yields nothing
                when (tags.size) {
                    1 -> {
                        // Cannot throw here because the size is exactly 1.
                        val tag = tags.single()
                        service.ensureServiceAvailable(tag)
                        return fallbackSearch.searchVods(query, options, tag)
                    }
                }
                return emptyList()
            } catch (ex: Exception) {
                // Cancellation is rethrown without a log; any other failure is logged and ends with
                // an empty result.
                if (ex !is CancellationException) logger.warnCause(ex, "Handled exception in %s.%s()", logger.fullTag, "search2") else throw ex
                return EmptyGenreListSupplier()
            }
        }
    }

    // Runs a search entry; the block returns from the calling function.
    private inline fun <T> use(method: String, block: () -> T): T = block()

    /** A search goes only to a service of the account; any other tag fails. */
    private suspend fun VodServicesRepository.ensureServiceAvailable(tag: CmsVodServiceTag) {
        if (get(tag) == null) throw IllegalStateException("vod service ${tag.value} is not available")
    }

    companion object {
        private val logger = LoggerFactory.forClass(SearchCoordinator::class.java)
    }
}
