/*
 * Keeps VOD favorites in two stores at once, a default one and a stub one, and presents them as a
 * single favorites source. Each write (add, set, remove, delete, clear) starts on both stores
 * concurrently and waits for both. Reads try the stub store first and fall back to the default
 * one, and whatever is found is written back into both stores. Loading for a tag goes through a
 * per-tag CachedRunner held in tagLocks, and clearing a tag also drops its runner. Each change in
 * the auth settings store schedules a full invalidation.
 */
package com.selnolix.central.v2.api.vod_favorites

import android.content.Intent
import app.base2.CachePriority
import app.coroutine2.CachedRunner
import app.ext.sendLocalBroadcast
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase
import app.tracing.AsyncTracer
import app.vod11.SeasonRequest
import app.vod11.VodRequest
import app.vod3.VodTagItem
import app.vod4.VodAssetsApi
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi.DefaultVodFavoritesApi
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi.FavoriteRefresher
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi.StubVodFavoritesApi
import com.selnolix.model.vod.VodAssetDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class CombinedVodFavoritesApi : FavoriteRefresher()
{
    companion object
    {
        private val LOGGER = LoggerFactory.newLogger("VodFavoritesApi_Combined")
    }

    /**
     * The four collaborators are looked up through get only on first use, so nothing is resolved
     * before a method needs it.
     */
    private val vodService by lazy { get<DefaultVodFavoritesApi>() }
    private val favoritesApi by lazy { get<StubVodFavoritesApi>() }
    private val assetsRepository by lazy { get<VodAssetsApi.ByIdsApi>() }
    private val userRepository by lazy { get<AuthSettingsBase.SettingsStore>() }

    /**
     * One runner per tag, created on demand and removed by evictCache. Concurrent access is
     * possible, which is why a ConcurrentHashMap is used.
     */
    private val tagLocks = ConcurrentHashMap<CmsVodServiceTag, CachedRunner>()

    /**
     * Starts out already disposed, so onDetach can dispose it even when onAttach never ran.
     */
    private var subscription: Disposable = Disposables.disposed()

    /**
     * Returns at once. The full clear runs later in its own coroutine.
     */
    override fun reset()
    {
        AsyncTracer.launchAsync(LOGGER, "invalidate", {}) {
            invalidate()
        }
    }

    /**
     * Clears the given tag (all tags when null) and then still schedules a clear of every tag
     * through reset. For example, refreshAsync(tagA) first empties tagA in both stores and drops
     * its runner, then drops everything.
     */
    override fun refreshAsync(tag: CmsVodServiceTag?) =
        AsyncTracer.launchAsync(LOGGER, "refreshVodFavorites", {}) {
            clearFavorites(tag)
            reset()
        }

    override fun onAttach()
    {
        super.onAttach()
        // Each emission, including any the store sends on subscribe, triggers a full reset.
        subscription = userRepository.getCacheStore()
            .subscribe { refresh() }
    }

    // Drops every tag's favorites from both stores and every runner.
    private suspend fun invalidate() = clearFavorites(null)

    // A settings change (new session or profile) makes the favorites stale.
    private fun refresh() = reset()

    override fun onDetach()
    {
        super.onDetach()
        subscription.dispose()
    }

    override suspend fun addFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>)
    {
        benchmark.childBlock(LOGGER, "add") {
            try
            {
                // yield throws if the coroutine is already cancelled, so neither store is touched
                // after cancellation.
                yield()
                // Both calls start before either is awaited. They are awaited in array order, so a
                // default-store failure surfaces first. Any failure is logged and swallowed here,
                // so callers never see an error from add.
                arrayOf(
                    AsyncTracer.runAsync(LOGGER) { vodService.addFavorites(serviceTag, list) },
                    AsyncTracer.runAsync(LOGGER) { favoritesApi.addFavorites(serviceTag, list) }
                ).forEach { it.await() }
            }
            catch (e: Exception)
            {
                // Cancellation is not logged, and it is rethrown to the caller.
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "add")
            }
        }
    }

    override suspend fun clearFavorites(serviceTag: CmsVodServiceTag?)
    {
        benchmark.childBlock(LOGGER, "clear") {
            try
            {
                yield()
                arrayOf(
                    AsyncTracer.runAsync(LOGGER) { vodService.clearFavorites(serviceTag) },
                    AsyncTracer.runAsync(LOGGER) { favoritesApi.clearFavorites(serviceTag) }
                ).forEach { it.await() }
                // Runs only after both stores were cleared. If either clear fails, the runner
                // stays in tagLocks.
                evictCache(serviceTag)
            }
            catch (e: Exception)
            {
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "clear")
            }
        }
    }

    override suspend fun deleteFavoriteById(id: String)
    {
        benchmark.childBlock(LOGGER, "deleteById") {
            try
            {
                yield()
                arrayOf(
                    AsyncTracer.runAsync(LOGGER) { vodService.deleteFavoriteById(id) },
                    AsyncTracer.runAsync(LOGGER) { favoritesApi.deleteFavoriteById(id) }
                ).forEach { it.await() }
            }
            catch (e: Exception)
            {
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "deleteById")
            }
        }
    }

    override suspend fun fetchFavorites(serviceTag: CmsVodServiceTag): List<VodTagItem>? =
        benchmark.childBlock(LOGGER, "fetch") {
            try
            {
                yield()
                loadFavoritesLocked(serviceTag)
                // The locked load fills both stores. This second, unguarded load is what produces
                // the return value, and it is also the only load when the tag has no value.
                loadFavorites(serviceTag)
            }
            catch (e: Exception)
            {
                // On any failure other than cancellation, the caller gets null.
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "fetch")
                null
            }
        }

    override suspend fun getFavoriteById(serviceTag: CmsVodServiceTag, assetId: String): VodTagItem? =
        benchmark.childBlock(LOGGER, "getById") {
            try
            {
                yield()
                loadFavoritesLocked(serviceTag)

                // Stub store first, default store only when the stub has no entry for this asset.
                val fvr = favoritesApi.getFavoriteById(serviceTag, assetId)
                    ?: vodService.getFavoriteById(serviceTag, assetId)

                // A found item is written back into both stores. On a miss, nothing is written and
                // null is returned.
                fvr?.also {
                    addFavorites(serviceTag, listOf(it))
                }
            }
            catch (e: Exception)
            {
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "getById")
                null
            }
        }

    override suspend fun removeFavorite(serviceTag: CmsVodServiceTag, assetId: String, source: CachePriority)
    {
        benchmark.childBlock(LOGGER, "remove") {
            try
            {
                yield()
                arrayOf(
                    AsyncTracer.runAsync(LOGGER) { vodService.removeFavorite(serviceTag, assetId, source) },
                    AsyncTracer.runAsync(LOGGER) { favoritesApi.removeFavorite(serviceTag, assetId, source) }
                ).forEach { it.await() }
            }
            catch (e: Exception)
            {
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "remove")
            }
        }
    }

    override suspend fun setFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>)
    {
        benchmark.childBlock(LOGGER, "set") {
            try
            {
                yield()
                arrayOf(
                    AsyncTracer.runAsync(LOGGER) { vodService.setFavorites(serviceTag, list) },
                    AsyncTracer.runAsync(LOGGER) { favoritesApi.setFavorites(serviceTag, list) }
                ).forEach { it.await() }
            }
            catch (e: Exception)
            {
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "set")
            }
        }
    }

    override suspend fun setFavorite(assetId: String, favorite: Boolean, source: CachePriority)
    {
        benchmark.childBlock(LOGGER, "favorite") {
            try
            {
                yield()

                // The store key comes from VodRequest, while the stored item's own tag comes from
                // SeasonRequest below.
                val serviceTag = VodRequest.of(assetId).serviceTag
                loadFavoritesLocked(serviceTag)

                if (!favorite)
                {
                    removeFavorite(serviceTag, assetId, source)
                }
                else
                {
                    SeasonRequest.of(assetId)
                        .let {
                            VodTagItem().apply {
                                id = assetId
                                tag = it.serviceTag
                                status = source
                            }
                        }
                        .let {
                            addFavorites(serviceTag, listOf(it))
                        }
                }

                // Sent after both add and remove, even if they failed, because those methods
                // swallow their own errors. It is skipped only when something in this block throws
                // first, such as building the request.
                sendLocalBroadcast(Intent("com.torrovo.intent.vod.ACTION_FAVORITE_UPDATED"))
            }
            catch (e: Exception)
            {
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "favorite")
            }
        }
    }

    override suspend fun syncFavorites(
        serviceTag: CmsVodServiceTag,
        sync: Boolean
    ): List<VodAssetDbo> =
        benchmark.childBlock(LOGGER, "fetchAssets") {
            try
            {
                yield()

                // A sync first empties this tag and drops its runner, so the following fetch
                // reloads instead of reusing loaded data.
                if (sync)
                {
                    clearFavorites(serviceTag)
                }

                val favorites = fetchFavorites(serviceTag)
                // Both a failed fetch (null) and no favorites yield an empty list without querying
                // assets.
                if (favorites.isNullOrEmpty()) return@childBlock emptyList<VodAssetDbo>()

                // Only the ids of the favorites are passed on, and what comes back depends on the
                // assets API's filtering.
                assetsRepository.getByIdsFiltered(
                    ids = favorites.map { it.id },
                )
            }
            catch (e: Exception)
            {
                if (e is CancellationException) throw e
                LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, "fetchAssets")
                emptyList()
            }
        }

    override suspend fun removeFavoriteAsync(assetId: String): VodTagItem?
    {
        val serviceTag = VodRequest.of(assetId).serviceTag
        return getFavoriteById(serviceTag, assetId)
    }

    // Tries the stub source first, then the default one, and stores the result.
    private suspend fun loadFavorites(serviceTag: CmsVodServiceTag): List<VodTagItem>?
    {
        val items = favoritesApi.fetchFavorites(serviceTag)
            ?: vodService.fetchFavorites(serviceTag)

        // A null from both stores writes nothing. An empty list is still written to both stores
        // through setFavorites.
        if (items != null)
        {
            setFavorites(serviceTag, items)
        }

        return items
    }

    private suspend fun loadFavoritesLocked(tag: CmsVodServiceTag)
    {
        // Tags without a value get no runner and no load here.
        if (tag.hasValue())
        {
            // putIfAbsent returns the runner another caller stored first, and that runner is then
            // used, so concurrent first callers for a tag end up sharing one runner. The freshly
            // built one is used only if it won.
            val locker =
                tagLocks[tag]
                    ?: CachedRunner().let {
                        tagLocks.putIfAbsent(tag, it)
                            ?: it
                    }

            locker.run {
                loadFavorites(tag)
            }
        }
    }

    /**
     * A null tag removes every runner, and a given tag removes just its own, matching the scope
     * that clearFavorites was called with.
     */
    private fun evictCache(serviceTag: CmsVodServiceTag?)
    {
        if (serviceTag == null)
        {
            tagLocks.clear()
        }
        else
        {
            tagLocks.remove(serviceTag)
        }
    }
}
