/*
 * Combines two category sources behind one SyncVodApi: reads try cacheApi first and fall back to
 * categoryApi, and any result found is written to both. Each public fetch first runs a per-tag
 * prefetch through a CachedRunner kept in prefetchJobs, then does its own lookup. Clearing empties
 * both sources in parallel and then drops the matching runners. Between onAttach and onDetach,
 * each emission from the primary store clears every tag.
 */
package app.vod.api

import android.content.Intent
import app.coroutine2.CachedRunner
import app.ext.sendLocalBroadcast
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import app.tracing.AsyncTracer
import app.vod2.VodServicesRepository
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.yield
import app.tracing.benchmark

class CombinedVodCategoriesApi : VodApi.SyncVodApi() {
    private val categoryApi: VodApi.CategoryVodApi by lazy { get() }
    private val cacheApi: VodApi.DefaultVodApi by lazy { get() }
    private val tagApi : VodServicesRepository by lazy { get() }
    private val orderApi: AuthSettingsBase.SettingsStore by lazy { get() }

    /**
     * Starts as an already-disposed Disposable, so onDetach can dispose it even if onAttach never
     * subscribed.
     */
    private var sessionSubscription: Disposable = Disposables.disposed()

    /**
     * Holds one runner per tag; getOrPut makes concurrent callers for the same tag share a runner
     * until invalidateCache removes it.
     */
    private val prefetchJobs = ConcurrentHashMap<CmsVodServiceTag, CachedRunner>()

    // Reads the cache first, falls back to the category API and stores what was found in both.
    private suspend fun fetchCategories(tag: CmsVodServiceTag): List<CategoryBuilder>? {
        // If both sources return null, nothing is stored and null is returned. A hit in cacheApi
        // is still written back to both sources.
        val categories = cacheApi.fetchByTag(tag) ?: categoryApi.fetchByTag(tag)
        categories?.let { loadCategories(tag, it) }
        return categories
    }

    private suspend fun prefetchCategories(tag: CmsVodServiceTag) {
        // Tags without a value get no runner and no prefetch.
        if (!tag.hasValue()) return

        val runner = prefetchJobs.getOrPut(tag) { CachedRunner() }
        runner.run {
            // A prefetch failure is only logged, so the caller's own fetch still runs afterwards.
            try {
                fetchCategories(tag)
            } catch (e: Exception) {
                logger.error("Failed to prefetch categories for ${tag.value}")
            }
        }
    }

    private fun invalidateCache(tag: CmsVodServiceTag?) {
        // A null tag means every tag, matching clear(null) on the sources.
        if (tag == null) {
            prefetchJobs.clear()
        } else {
            prefetchJobs.remove(tag)
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Any emission clears all tags, whatever value it carries.
        sessionSubscription = orderApi.getPrimaryStore().subscribe {
            AsyncTracer.sync(logger, "sessionIdChanged", {}) {
                clear()
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        sessionSubscription.dispose()
    }

    override suspend fun fetchByTag(serviceTag: CmsVodServiceTag) = benchmark(logger, "get", { null }) {
        // Suspends once so cancellation is seen before any work starts.
        yield()
        prefetchCategories(serviceTag)

        fetchCategories(serviceTag)
    }

    override suspend fun fetchById(id: String, serviceTag: CmsVodServiceTag) = benchmark(logger, "getById", { null }) {
        yield()
        prefetchCategories(serviceTag)

        // Unlike fetchCategories, a result found here is not written to the other source.
        cacheApi.fetchById(id, serviceTag) ?: categoryApi.fetchById(id, serviceTag)
    }

    override suspend fun clear(serviceTag: CmsVodServiceTag?) = benchmark(logger, "clear", {}) {
        arrayOf(
            AsyncTracer.async(logger) { categoryApi.clear(serviceTag) },
            AsyncTracer.async(logger) { cacheApi.clear(serviceTag) },
        ).forEach { it.await() }
        // Runners are dropped only after both clears finish, so the next prefetch runs against the
        // emptied sources.
        invalidateCache(serviceTag)
    }

    override suspend fun loadCategories(serviceTag: CmsVodServiceTag, categories: List<CategoryBuilder>) = benchmark(logger, "set", {}) {
        arrayOf(
            AsyncTracer.async(logger) { cacheApi.loadCategories(serviceTag, categories) },
            AsyncTracer.async(logger) { categoryApi.loadCategories(serviceTag, categories) },
        ).forEach { it.await() }
    }

    override suspend fun fetchWithSync(serviceTag: CmsVodServiceTag, sync: Boolean): List<CategoryBuilder>? = benchmark(logger, "get2") {
        yield()

        if (sync) {
            // A sync request empties this tag first, so the fetch below cannot return previously
            // stored categories.
            clear(serviceTag)
        }

        prefetchCategories(serviceTag)

        try {
            fetchCategories(serviceTag)
        } catch (e: Exception) {
            // On failure the services repository is invalidated and the exception is rethrown to
            // the caller.
            tagApi.invalidate()
            throw e
        }
    }

    override suspend fun fetchDefault() = AsyncTracer.sync(logger, "refresh", {}) {
        clear()
        // The broadcast is sent only after clear() returns.
        sendLocalBroadcast(Intent("com.torrovo.intent.vod.ACTION_CATEGORIES_INVALIDATED"))
    }

    companion object {
        private val logger = LoggerFactory.newLogger("VodCategoriesApi_Combined")
    }
}
