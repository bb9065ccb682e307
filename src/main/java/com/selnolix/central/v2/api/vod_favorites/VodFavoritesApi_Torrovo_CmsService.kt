/*
 * Keeps a CMS VOD service's favorites in step with a remote API. Fetching sends a Favorites
 * command tagged with the service, turns the first response entry into an asset list, touches
 * those assets in the repository, and returns one tag item per asset. Adding and removing need no
 * local commands: each asset's stored image payload carries its own add or remove request, which
 * is sent as is. Every public call runs inside tracing, so failures are logged and swallowed:
 * fetch gives null, add and remove just return.
 */
package com.selnolix.central.v2.api.vod_favorites

import androidx.annotation.Keep as ModelClass
import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.vod4.VodAssetsApi
import app.base2.CachePriority
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi.DefaultVodFavoritesApi
import com.selnolix.model.vod.service.CmsVodServiceTag
import app.vod.assets.TorrovoVodAssetExtra
import app.vod.assets.VodAssetDetailsLoader
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod3.VodTagItem
import app.tracing.launchTracer
import benchmark.BenchmarkElement
import kotlinx.coroutines.CancellationException
import app.vod11.VodUtils
import app.vod8.VodAssetListInfo

open class VodFavoritesApi_Torrovo_CmsService : DefaultVodFavoritesApi(){
    protected open val logger: TaggedLogger = LoggerFactory.newLogger("VodFavoritesApi_Ktv_CmsS")

    /**
     * Runs block as a benchmark child named by the receiver. A failure is logged and answered by
     * fallback when given, else rethrown; inline, so block may return from the caller.
     */
    private suspend inline fun <T> String.tracing(noinline fallback: (() -> T)?, block: () -> T): T {
        val element = BenchmarkElement.current()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, this)
        element.benchmark = child
        // Timing starts only after the child is installed, so the recorded span covers block
        // alone.
        val start = child.now()
        try {
            return block()
        } catch (e: Exception) {
            // Cancellation is always rethrown, and never logged, so a fallback cannot hide
            // coroutine cancellation.
            if (fallback == null || e is CancellationException) {
                if (e !is CancellationException) logger.error(e, "Unhandled exception in %s.%s()", logger.fullTag, this)
                throw e
            }
            if (e !is CancellationException) logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, this)
            return fallback()
        } finally {
            child.record(start)
            // Restoring the parent in finally keeps later calls on this element from being charged
            // to this child, even when block throws or returns early.
            element.benchmark = parent
        }
    }

    /**
     * Each dependency is resolved on first use, not when the object is built.
     */
    private val favoritesStore: TorrovoApi by lazy { resolve<TorrovoApi>() }
    private val vodConverter: VodAssetDetailsLoader by lazy { resolve<VodAssetDetailsLoader>() }
    private val vodRepository: VodAssetsApi.ByIdsApi by lazy { resolve<VodAssetsApi.ByIdsApi>() }

    @Serializable
    private class VodFavoritesInfo(
        @SerialName("items")
        private val _items: List<VodFavoriteItemInfo>? = emptyList(),
    ) {
        /**
         * A missing or null "items" in the JSON reads as an empty list, so callers never see null.
         */
        val items: List<VodFavoriteItemInfo>
            get() = _items ?: emptyList()
    }

    @Serializable
    @ModelClass
    private class VodFavoriteItemInfo : VodAssetListInfo()

    override suspend fun fetchFavorites(serviceTag: CmsVodServiceTag): List<VodTagItem>? {
        /**
         * Any failure yields null. That includes an empty response list, where first() throws.
         */
        return "fatch".tracing({ null }) {
            val response = favoritesStore.send(
                    ApiCommand.Torrovo.Favorites, mapOf("service_tag" to VodUtils.serviceTagValue(serviceTag)),
                    serializer = ListSerializer(VodFavoritesInfo.serializer()),
            ).first()
            val itemsInfo = response.items
            val serviceTagName = serviceTag
            val assetList = vodConverter.buildAssetList(itemsInfo, serviceTagName, 0)
            val cachePriorityByTag = CachePriority.Cms

            // Assets are touched before the ids are returned, so the repository knows them before
            // callers ask by id.
            vodRepository.touchAll(assetList.assets)
            val items = assetList.assets.map { assetItem ->
                VodTagItem().apply {
                    id = assetItem.id
                    // Every fetched item is marked Cms, whatever it was cached as before.
                    status = cachePriorityByTag
                    tag = serviceTag
                }
            }
            items
        }
    }

    override suspend fun addFavorites(serviceTag: CmsVodServiceTag, list: List<VodTagItem>) {
        "add".tracing({}) {
            // One traced job is started per item before any is awaited, so the stores run
            // concurrently. add returns only after all of them finish.
            list.map { asset ->
                launchTracer(logger, {}) {
                    storeVodItem(asset.id)
                }
            }.forEach { it.await() }
        }
    }

    override suspend fun removeFavorite(serviceTag: CmsVodServiceTag, assetId: String, source: CachePriority) {
        "remove".tracing({}) {
            // Because tracing is inline, these returns leave removeFavorite itself. An unknown
            // asset, a missing payload or an invalid command ends the call quietly, with nothing
            // sent.
            val asset = vodRepository.getById(assetId) ?: return
            val vodCommands = TorrovoVodAssetExtra.fromPayload(asset.images) ?: return
            val removeCommand = vodCommands.favoritesRemoveCommand
            if (!removeCommand.isValid()) {
                return
            }

            val command = ApiCommand(
                    method = removeCommand.method,
                    path = removeCommand.path,
                    params = removeCommand.params,
            )

            favoritesStore.send(command)
        }
    }

    /**
     * Does the same as removal but sends the asset's add command. Each missing step returns
     * silently.
     */
    private suspend fun storeVodItem(id: String) {
        val asset = vodRepository.getById(id) ?: return
        val vodCommands = TorrovoVodAssetExtra.fromPayload(asset.images) ?: return

        val addCommand = vodCommands.favoritesAddCommand
        if (!addCommand.isValid()) {
            return
        }

        val command = ApiCommand(
                method = addCommand.method,
                path = addCommand.path,
                params = addCommand.params,
        )

        favoritesStore.send(command)
    }
}
