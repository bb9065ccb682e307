/*
 * Declares a family of open nested VOD asset API classes in which nearly every method returns null
 * or an empty list or does nothing, so subclasses give them behavior by overriding. The only real
 * logic is in the batch lookups getByIds and getByIdsFiltered. Each starts one loggedAsync lookup
 * per id, awaits the results in order and drops nulls, and times itself under a child benchmark
 * that is put on the coroutine's benchmark key and restored in finally. PinnedByIdApi sends
 * single-id reads through getById2, and ByIdsApi sends its reads through getByIdWithOptions.
 */
package app.vod4

import app.base2.ApiBase
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.loggedAsync
import benchmark.BenchmarkElement
import com.selnolix.cms.vod.VodOptions
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.playback.PlaybackDataDbo
import com.selnolix.model.playback.PlaybackDataOptions
import app.vod11.VodPutListByCategoryRequest
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

/**
 * The only member here is the shared logger. Every nested class inherits from this class through
 * FallbackVodAssetsApi, so each nested class is also an ApiBase.
 */
open class VodAssetsApi : ApiBase() {
    companion object {
        /**
         * Both batch lookups use this logger's fullTag to name their benchmark child and their
         * error message.
         */
        private val LOG: TaggedLogger = LoggerFactory.newLogger("VodAssetsApi")
    }

    /** The memory store: its own names for reads, writes and the default service. */
    open class EmptyVodAssetsApi : DefaultVodAssetsApi() {
        /**
         * These members do not override anything in DefaultVodAssetsApi because their names
         * differ, so getById and getByIds on this class keep the inherited null and empty results.
         */
        open suspend fun get(id: String): VodAssetDbo? = null
        open suspend fun put(list: Collection<VodAssetDbo>) {}
        open suspend fun deleteById(id: String) {}
        open suspend fun clear() {}
        open suspend fun getDefaultService(): String? = null
        open suspend fun setDefaultService(tag: String) {}
    }

    open class FallbackVodAssetsApi : VodAssetsApi() {
        /** The service tag the user last chose as default, or null. */
        open suspend fun getAssets(): String? {
            return null;
        }
        open suspend fun refreshTag(tag: String) {

        }
    }

    open class DefaultVodAssetsApi : FallbackVodAssetsApi() {
        /** The asset's streams. */
        open suspend fun getByIdPinCode(id: String, pinCode: String?): List<StreamDbo> {
            return emptyList();
        }
        /** The asset's trailers, the default one first. */
        open suspend fun getByIdWithPin(id: String, pinCode: String?): List<StreamDbo> {
            return emptyList()
        }
        /** Stores the assets. */
        open suspend fun touchAll(list: Collection<VodAssetDbo>) {

        }
        /** Stores category pages. */
        open suspend fun touchList(list: List<VodPutListByCategoryRequest>) {

        }
        open suspend fun clearCache() {

        }
        open suspend fun refreshAll() {

        }
        open suspend fun touchById(id: String) {

        }
        open suspend fun getByCategory(categoryId: String, options: VodOptions): List<VodAssetDbo> {
            return emptyList();
        }
        /**
         * Returns null here, so getByIds on a class that does not override this method always
         * returns an empty list. The two-argument getById overload delegates to this method, so
         * overriding it changes both forms.
         */
        open suspend fun getById(id: String): VodAssetDbo? {
            return null;
        }
        /** The form the favorites stores call; forceRefresh is only ever false there, a plain read. */
        suspend fun getById(id: String, forceRefresh: Boolean): VodAssetDbo? = getById(id)
        /**
         * Get assets by their IDs.
         */
        open suspend fun getByIds(ids: Collection<String>): List<VodAssetDbo> {
            // The benchmark key comes from the coroutine context. The key's current benchmark
            // becomes the parent of a new child for this call, and finally restores the parent
            // whether the call returns, throws or is cancelled.
            val logger = LOG
            val benchmarkKey = BenchmarkElement.BenchmarkKey.fromContext()
            val parentBenchmark = benchmarkKey.benchmark
            val benchGetByIds = parentBenchmark.child(logger.fullTag, "getByIds")
            benchmarkKey.benchmark = benchGetByIds
            val watchGetByIds = benchGetByIds.now()
            try {
                // Gives the coroutine a suspension point, where a cancelled job stops before any
                // lookup starts.
                yield()
                // Lookups run concurrently; missing assets are dropped
                return ids.map {
                    // map is eager, so every lookup is started before the first await. Results
                    // keep the order of ids: for ids [a, b, c] where b yields null, the result is
                    // [A, C]. A duplicate id is looked up once per occurrence and can appear twice
                    // in the result.
                    loggedAsync(LOG, { null }) { getById(it) }
                }.mapNotNull { it.await() }
            } catch (ex: Exception) {
                // Cancellation is rethrown without logging, and every other exception is logged
                // and then rethrown, so the caller sees the failure either way.
                if (ex !is CancellationException)
                    logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "getByIds")
                throw ex
            } finally {
                // The watch from now() is stopped before the parent is restored, so the time is
                // charged to the child benchmark.
                benchGetByIds.stop(watchGetByIds)
                benchmarkKey.benchmark = parentBenchmark
            }
        }
        open suspend fun getByStream(
            streamId: String, options: PlaybackDataOptions
        ): PlaybackDataDbo? {
            return null
        }
    }

    open class PinnedByIdApi : DefaultVodAssetsApi() {
        open suspend fun getById2(
            id: String,
            pinCode: String? = null,
            checkPin: Boolean = true
        ): VodAssetDbo? {
            return null
        }

        override suspend fun getById(id: String): VodAssetDbo? {
            return try {
                // Uses the defaults, so no pin code is passed and checkPin is true. Any exception
                // from getById2 other than cancellation comes back as null.
                getById2(id)
            } catch (ex: CancellationException) {
                // This catch comes before the general one because CancellationException is itself
                // an Exception, and otherwise a cancellation would be turned into null.
                throw ex
            } catch (ex: Exception) {
                null
            }
        }
    }

    /** One service's assets. The router passes each call on with the tag it read from the id. */
    open class PinnedByIdTagApi : FallbackVodAssetsApi() {
        open suspend fun getByCategoryId(categoryId: String, options: VodOptions, tag: CmsVodServiceTag): List<VodAssetDbo> = emptyList()

        /**
         * Only delegates, so overriding getByCategoryId alone changes both methods.
         */
        open suspend fun fetchByCategory(categoryId: String, options: VodOptions, serviceTag: CmsVodServiceTag): List<VodAssetDbo> =
            getByCategoryId(categoryId, options, serviceTag)

        open suspend fun getStreams(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> = emptyList()

        open suspend fun getTrailers(id: String, pinCode: String?, tag: CmsVodServiceTag): List<StreamDbo> = emptyList()

        open suspend fun getPlaybackData(streamId: String, options: PlaybackDataOptions, tag: CmsVodServiceTag): PlaybackDataDbo? = null

        open suspend fun getByIdWithPinAndTag(
            id: String, pinCode: String? = null, checkPin: Boolean=true, tag: CmsVodServiceTag
        ): VodAssetDbo? {
            return null
        }
    }

    open class ByIdsApi : DefaultVodAssetsApi() {
        /**
         * Passes the pin code and leaves the other options at their defaults: update is false,
         * checkPin is true and enrichmentLevel is 2.
         */
        suspend fun getById(id: String, pinCode: String?): VodAssetDbo? = getByIdWithOptions(id, pinCode)

        open suspend fun getByIdWithOptions(
            id: String,
            pinCode: String? = null,
            update: Boolean = false,
            checkPin: Boolean = true,
            enrichmentLevel: Int = 2
        ): VodAssetDbo? {
            // super binds statically to DefaultVodAssetsApi.getById, which returns null, so a
            // subclass that overrides getById does not change this result. Every option argument
            // is ignored here.
            return super.getById(id)
        }

        open suspend fun getByIdsFiltered(
            ids: Collection<String>, filterProtected: Boolean = false, enrichmentLevel: Int = 2
        ): List<VodAssetDbo> {
            val logger = LOG
            // Works the same way as getByIds but records under the name getByIds2.
            val benchmarkKey = BenchmarkElement.BenchmarkKey.fromContext()
            val parentBenchmark = benchmarkKey.benchmark
            val benchGetByIds2 = parentBenchmark.child(logger.fullTag, "getByIds2")
            benchmarkKey.benchmark = benchGetByIds2
            val watchGetByIds2 = benchGetByIds2.now()
            try {
                yield()
                return ids.map {
                    loggedAsync(LOG, { null }) {
                        // No pin code is passed, and filterProtected is forwarded as checkPin, so
                        // its default of false turns the pin check off for batch reads.
                        getByIdWithOptions(it, checkPin = filterProtected, enrichmentLevel = enrichmentLevel)
                    }
                }.mapNotNull { it.await() }
            } catch (ex: Exception) {
                if (ex !is CancellationException)
                    logger.errorCauseFormat(ex, "Unhandled exception in %s.%s()", logger.fullTag, "getByIds2")
                throw ex
            } finally {
                benchGetByIds2.stop(watchGetByIds2)
                benchmarkKey.benchmark = parentBenchmark
            }
        }

        /** The name the asset loader calls [getByIdsFiltered] by. */
        suspend fun findEpisodes(ids: Collection<String>, filterProtected: Boolean = false, enrichmentLevel: Int = 2) =
            getByIdsFiltered(ids, filterProtected, enrichmentLevel)

        open fun getEmptyRecord(): Deferred<Unit> {
            // Returns a Deferred that is already completed, so await resumes immediately with
            // Unit.
            return CompletableDeferred(Unit);
        }
    }
    /**
     * Adds nothing, so every method behaves as in DefaultVodAssetsApi.
     */
    open class StubVodAssetsApi : DefaultVodAssetsApi()
}
