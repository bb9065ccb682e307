/*
 * Keeps category content lists in an in-memory LRU cache keyed by category id, and wraps each
 * operation in logger.benchmark. An entry is served only while its cacheTime plus the caller's
 * expiration is still ahead of the synced clock.
 */
package app.dashboard.assets

import app.base2.CachePriority
import app.base2.LruCache
import app.clock.TimeSync
import app.content2.ContentListState
import app.logging.LoggerFactory
import app.tracing.benchmark

internal class MemoryDashboardAssetsApi : CategoryStore.RemoteCategoryStore() {

	companion object {

		private val logger = LoggerFactory.forTag("DashboardAssetsApi_Memory")

	}

	private val cache = LruCache<String, ContentListState?>()

	override suspend fun refresh() {
		logger.benchmark("clear", {}) {
			// Refresh only empties the cache, so later loads return null until storeItems runs
			// again.
			cache.clear()
		}
	}

	override suspend fun loadCategory(categoryId: String, expirationTime: Long): ContentListState? {
		return logger.benchmark("getByCategoryId", { null }) {
			cache.getOrDefault(categoryId, null)
				?.takeIf {
					// With cacheTime 1000 and expirationTime 500, an entry is returned while the
					// current time is below 1500, and null from 1500 on.
					it.cacheTime + expirationTime > TimeSync.getInstance().getCurrentTime()
				}
				?.apply {
					// apply calls setState on the cached instance itself and returns that same
					// object.
					setState(CachePriority.Memory)
				}
		}
	}

	override suspend fun storeItems(categoryId: String, list: ContentListState?) {
		logger.benchmark("putByCategoryId", {}) {
			// Only overwrite entries whose source is unknown or ranks above the memory cache
			val source = list?.source
			if (source == null || source.higherThan(CachePriority.Memory)) {
				cache.put(categoryId, list)
			}
		}
	}
}
