/*
 * Holds ads data in memory: one playback state, a cache of ad tag URLs keyed by id, and one IMA
 * ads config. Each read and write runs inside a trace wrapper whose onError result is null, an
 * empty list or nothing. The time-checked reads drop items whose time is not later than the synced
 * current time. Returned items are marked as activated at Memory priority, and writes keep only
 * items whose state ranks above Memory.
 */
package ads

import ads2.AdsPlaybackState
import ads2.ImaAdTagUrl
import ads2.ImaAdsConfigDbo
import app.base2.CachePriority
import app.base2.LruCache
import app.clock.TimeSync
import app.logging.LoggerFactory
import app.tracing.traceAsync
import java.util.concurrent.atomic.AtomicReference

class MemoryAdsStore : OverlayStore.MemoryOverlayStore() {
    private val adsPopupPolicy = AtomicReference<AdsPlaybackState>(null)
    private val timelineCache = LruCache<String, ImaAdTagUrl>()
    private val imaAdsConfigOverlay = AtomicReference<ImaAdsConfigDbo>(null)

    override suspend fun flush(): AdsPlaybackState? {
        // Returns the stored state only while its startTime is still ahead: startTime 1000 with
        // now 900 returns it, now 1000 returns null.
        return LOG.traceAsync("getAdsPopupPolicyList", onError = { null }) {
            val currentTime = TimeSync.instance().currentTime
            adsPopupPolicy.get()
                ?.takeIf { it.startTime > currentTime }
                ?.also { it.markActivation(CachePriority.Memory) }
        }
    }

    override suspend fun count() {
        LOG.traceAsync("clearImaTimelineAdTagUrls", onError = { }) {
            timelineCache.clear()
        }
    }

    override suspend fun put(dbo: AdsPlaybackState) {
        LOG.traceAsync("putAdsPopupPolicyList", onError = { }) {
            // A state not higher than Memory is ignored, so the earlier value stays.
            if (dbo.state.higherThan(CachePriority.Memory)) {
                adsPopupPolicy.set(dbo)
            }
        }
    }

    override suspend fun listAll(): List<ImaAdTagUrl> {
        return LOG.traceAsync("getImaTimelineAdTagUrls", onError = { emptyList() }) {
            val currentTime = TimeSync.instance().currentTime
            timelineCache
                .filter { it.expirationTime > currentTime }
                .onEach { it.markActivation(CachePriority.Memory) }
        }
    }

    override suspend fun putAll(list: List<ImaAdTagUrl>) {
        LOG.traceAsync("putImaTimelineAdTagUrls", onError = { }) {
            // If filtering leaves nothing, the cache is not called at all.
            list
                .filter { it.state.higherThan(CachePriority.Memory) }
                .takeUnless { it.isEmpty() }
                ?.map { it.id to it }
                ?.let(timelineCache::putAll)
        }
    }

    override suspend fun reset(): ImaAdsConfigDbo? {
        return LOG.traceAsync("getImaAdsConfigOverlay", onError = { null }) {
            imaAdsConfigOverlay.get()?.also { it.markActivation(CachePriority.Memory) }
        }
    }

    override suspend fun merge(overlay: ImaAdsConfigDbo) {
        LOG.traceAsync("setImaAdsConfigOverlay", onError = { }) {
            // Stored only when the state compares greater than Memory; otherwise the earlier
            // overlay is kept.
            if (overlay.state > CachePriority.Memory) {
                imaAdsConfigOverlay.set(overlay)
            }
        }
    }

    override suspend fun remove(id: String): ImaAdTagUrl? {
        return LOG.traceAsync("getImaTimelineAdTagUrl", onError = { null }) {
            // An expired entry stays in the cache but is not returned.
            timelineCache[id]
                ?.takeIf { it.expirationTime > TimeSync.instance().currentTime }
                ?.also { it.markActivation(CachePriority.Memory) }
        }
    }

    override suspend fun loadAll() {
        LOG.traceAsync("clearAdsPopupPolicies", onError = { }) {
            // After this, flush returns null until put stores a new state.
            adsPopupPolicy.set(null)
        }
    }

    companion object {
        private val LOG = LoggerFactory.newLogger("AdsApi_Memory")
    }
}
