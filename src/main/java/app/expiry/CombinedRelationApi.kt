/*
 * Resolves a Relation by preferring an unexpired stored copy and otherwise fetching from the
 * remote cache, then hands the result to evict. That sends it to both caches at once, so a freshly
 * fetched relation can be written back to storage. isValid rules on each asset group and tag pair
 * separately.
 */
package app.expiry

import app.asset2.AssetGroup
import app.clock.TimeSync
import app.dbo.Relation
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.tracing.AsyncTracer
import app.vod11.VodRequest
import com.selnolix.model.AssetId
import com.selnolix.model.vod.service.CmsVodServiceTag

/**
 * Load Relation from persistent storage. If either it is missing
 * or it is expired, then refresh from remote source.
 */
class CombinedRelationApi() : ExpiringCache.ValidityCache() {

  private val remoteApi by lazy {
    get<ExpiringCache.DefaultCache>() }

  private val persistentApi by lazy {
    get<ExpiringCache.SimpleCache>() }

  override suspend fun load(id: AssetId, tag: String): Relation {

    val now = TimeSync.getInstance().currentTime
    // A stored relation counts only if its expiration is strictly after now; the placeholder with
    // expiration 0 that persistent storage returns when nothing is found also fails this, so the
    // call falls through to remote.
    val persisted = persistentApi.load(id, tag)
      .takeIf { it.expiration > now } //found && up-to-date

    return (persisted ?: remoteApi.load(id, tag))
      .also { evict(listOf(it)) }
  }

  // evicts from both sources in parallel and waits for both
  override suspend fun evict(data: Collection<Relation>) = listOf(
    AsyncTracer.runAsync(logger) { remoteApi.evict(data) },
    AsyncTracer.runAsync(logger) { persistentApi.evict(data) },
  ).forEach { it.await() }

  /**
   * Vod assets reject "epg" and accept "vod" only for the three listed service tags, e.g. a Vod id
   * under ivi with "vod" gives true. Epg assets reject "vod", and any other pair is true.
   */
  override fun isValid(id: AssetId, tag: String): Boolean {
    return when {
      id.type.group == AssetGroup.Vod -> when (tag) {
        "epg" -> false
        "vod" -> when (VodRequest.fromId(id.id).serviceTag){
          CmsVodServiceTag.nativemgg,
          CmsVodServiceTag.garnevex,
          CmsVodServiceTag.ivi -> true
          else -> false
        }
        else -> true
      }
      id.type.group == AssetGroup.Epg -> when (tag) {
        "vod" ->
          false
        else -> true
      }
      else -> true
    }
  }

  companion object {
    private val logger: TaggedLogger = LoggerFactory.newLogger("RelationApi_Combined")
  }
}
