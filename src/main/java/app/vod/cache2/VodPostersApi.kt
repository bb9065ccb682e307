package app.vod.cache2

import app.base2.ApiBase
import app.base2.CachePriority
import app.clock.TimeSync
import app.vod3.VodPosters
import com.selnolix.model.vod.VodAssetDbo

/**
 * Base API class for vod poster datastores.
 */
open class VodPostersApi : ApiBase() {

  /**
   * Delete all entries.
   */
  open suspend fun clear() {
  }

  /**
   * Fetch posters by ids.
   */
  open suspend fun getByIds(ids: List<String>): List<VodPosters> {
    // Base datastores find nothing, so every requested id counts as missing.
    return emptyList()
  }

  /**
   * Save posters.
   */
  open suspend fun put(posters: Collection<VodPosters>) {
  }

  /**
   * Base class for concrete poster datastores.
   */
  open class Defaults : VodPostersApi() {
    companion object
  }

  /**
   * An API that can fetch a limited number of entries.
   */
  open class SizeLimited : VodPostersApi() {

    /**
     * Fetch up to the given number of entries.
     */
    open suspend fun fetchLatest(limit: Int): List<VodPosters> {
      // The base returns an empty list whatever the limit.
      return emptyList()
    }
  }

  /**
   * An API that forcefully stores the provided collection into the API.
   */
  open class ForceRefresh : VodPostersApi() {

    /**
     * Store the provided collection into the API.
     */
    suspend fun forceRefresh(collection: List<VodAssetDbo>) {
      // Read once so every poster in the batch shares the same timestamp.
      val timestamp = TimeSync.instance.currentTime
      put(collection.map { dbo ->
        VodPosters().apply {
          id = dbo.id
          // The share URL becomes the main poster and the cover URL its fallback.
          syncState = CachePriority.Force
          poster = dbo.shareUrl
          posterFallback = dbo.coverUrl
          this.timestamp = timestamp
        }
      })
    }
  }
}
