/*
 * Loads the favorite VOD assets from the CMS. It sends the favorites command, builds asset records
 * from the returned items, then runs two jobs in parallel: one passes the assets to touchAll, the
 * other hands them, grouped by service tag, to the favorites refresher. The assets are returned
 * only after both jobs finish. Dependencies are resolved lazily on first use.
 */
package com.selnolix.central.v2.api.vod_favorites.mixed

import app.api2.ApiCommand
import app.api2.TorrovoApi
import app.tracing.runAsync
import app.base2.CachePriority
import app.logging.LoggerFactory
import app.tracing.traced
import app.vod.assets.VodAssetDetailsLoader
import app.vod3.VodTagItem
import app.vod4.VodAssetsApi.ByIdsApi
import app.vod8.VodAssetListInfo
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi
import com.selnolix.model.vod.VodAssetDbo
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

class VodFavoritesMixedApi_Cms_Common : VodFavoritesMixedApi.RemoteApi() {

  companion object {
    private val logger = LoggerFactory.forTag("VodFavoritesMixedApi_Cms_Common")
  }

  private val coreApi: TorrovoApi by lazy { get(TorrovoApi::class) }
  private val favoritesApi: VodFavoritesApi.FavoriteRefresher by lazy {
    get(VodFavoritesApi.FavoriteRefresher::class)
  }
  private val contentApi: ByIdsApi by lazy { get(ByIdsApi::class) }
  private val searchApi: VodAssetDetailsLoader by lazy { get(VodAssetDetailsLoader::class) }

  // ===================== Load Favorites =====================

  override suspend fun loadFavorites(): List<VodAssetDbo> =
    // Traced as "fetch"; a failure other than cancellation is logged and yields an empty list
    logger.traced("fetch", { emptyList() }) {
      // Yielding first lets a coroutine that is already cancelled stop before the request is sent.
      yield()
      val info = coreApi.send(ApiCommand.VOD_FAVORITES, serializer = VodFavoritesInfo.serializer())

      val assets = searchApi.buildAssetList(info.items, null, 0).assets
      // groupBy keeps encounter order, so assets tagged A, B, A give A→[first, third] and
      // B→[second].
      val tags = assets.map { VodTagItem().apply { id = it.id; status = CachePriority.Cms; tag = it.serviceTag } }
      val byTag = tags.groupBy { it.tag }

      val tasks = mutableListOf<Deferred<*>>()
      tasks.add(runAsync(logger, {}) { contentApi.touchAll(assets) })
      tasks.add(runAsync(logger, {}) {
        byTag.onEach { (tag, items) -> favoritesApi.setFavorites(tag, items) }
      })
      // Awaiting each task means the method returns only after both jobs have completed.
      for (task in tasks) task.await()

      assets
    }

  // ===================== Service Models =====================

  @Serializable
  private class VodFavoritesInfo(
    @SerialName("items") private val _items: List<VodFavoriteItemInfo>? = emptyList(),
  ) {

    /**
     * A null or missing "items" field is read as empty, so the steps above then run on zero
     * assets.
     */
    val items: List<VodFavoriteItemInfo> get() = _items.orEmpty()

  }

  @Serializable
  private class VodFavoriteItemInfo : VodAssetListInfo()

}
