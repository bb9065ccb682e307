/*
 * Keeps watch-progress entries in memory, mapped by service tag and then by title, with every
 * access locked on the single cache map. Writes store only entries whose status is higherThan
 * Memory. Reads set each returned entry's status to Memory, and because the returned objects are
 * the stored ones, the cached entries change too. A tag only reports present after updateTagItems
 * has run for it.
 */
package vod.history

import app.base2.CachePriority
import app.logging.LoggerFactory
import app.vod3.WatchProgress
import com.selnolix.model.vod.service.CmsVodServiceTag

public class VodHistoryApi2 : VodServiceOperations.CollectionServiceOperations() {
	private data class HistoryResults(
		var hasPrimary: Boolean = false
	) {
		/**
		 * Keyed by title, so a later entry with the same title replaces the earlier one.
		 */
		val results = HashMap<String, WatchProgress>()
	}

	private val cache = HashMap<CmsVodServiceTag, HistoryResults>()

	override suspend fun isTagPresent(tag: CmsVodServiceTag)
			: Boolean {
		return benchmark.child(LOG, "hasPrimaryResults").measureScope {
			synchronized(cache) {
				// Is false for tags filled only through updateItems, which creates the entry but
				// never sets this flag.
				cache[tag]?.hasPrimary == true
			}
		}
	}

	override suspend fun fetchTagData(tag: CmsVodServiceTag)
			: List<WatchProgress> {
		return benchmark.child(LOG, "fetch").measureScope {
			synchronized(cache) {
				(cache[tag]?.results?.values?.toList() ?: emptyList()).onEach {
					it.status = CachePriority.Memory
				}
			}
		}
	}

	override suspend fun updateTagItems(
		tag: CmsVodServiceTag,
		list: Collection<WatchProgress>
	) {
		list.filter { it.status.higherThan(CachePriority.Memory) }.also { filtered ->
			benchmark.child(LOG, "putPrimary").measureScope {
				synchronized(cache) {
					(cache[tag] ?: HistoryResults().also { cache[tag] = it }).apply {
						hasPrimary = true
					}.results.putAll(filtered.map { result ->
						result.title to result
					})
				}
			}
		}
	}

	override suspend fun updateItems(
		list: Collection<WatchProgress>
	) {
		// If nothing passes the filter, no lock is taken and no tag entry is created.
		list.filter { it.status.higherThan(CachePriority.Memory) }
			.takeIf { it.isNotEmpty() }
			?.groupBy { it.tag }
			?.also { grouped ->
				benchmark.child(LOG, "put").measureScope {
					// Update memory cache
					synchronized(cache) {
						grouped.forEach { (tag, tup) ->
							(cache[tag] ?: HistoryResults().also { cache[tag] = it })
								.results.putAll(tup.map { result ->
									result.title to result
								})
						}
					}
				}
			}
	}

	override suspend fun fetchAssetData(
		serviceTag: CmsVodServiceTag,
		id: String,
		assetId: String?,
	): WatchProgress? {
		return benchmark.child(LOG, "get").measureScope {
			synchronized(cache) {
				cache[serviceTag]?.results?.get(id)?.also { it.status = CachePriority.Memory }
			}
		}
	}

	override suspend fun fetchAssetsByIds(
		serviceTag: CmsVodServiceTag,
		ids: List<String>,
	): List<WatchProgress> {
		return benchmark.child(LOG, "getByIds").measureScope {
			synchronized(cache) {
				cache[serviceTag]?.results?.let { results ->
					(ids.mapNotNull { results[it] })
						.onEach { it.status = CachePriority.Memory }
				} ?: emptyList()
			}
		}
	}

	override suspend fun removeAsset(tag: CmsVodServiceTag?, assetId: String) {
		benchmark.child(LOG, "deleteById").measureScope {
			synchronized(cache) {
				val data = cache[tag]?.results?.values
				if (data != null) {
					// Matches on the entry's id rather than its title key, so every value of the
					// tag is scanned; removing through the values view deletes from the map.
					data.removeAll { it.id == assetId }
				}
			}
		}
	}

	override suspend fun deleteTagItems(serviceTag: CmsVodServiceTag?) {
		benchmark.child(LOG, "clear").measureScope {
			synchronized(cache) {
				// A null tag, or one whose hasValue() is false, clears every tag at once.
				if (serviceTag == null || !serviceTag.hasValue()) {
					cache.clear()
				} else {
					cache.remove(serviceTag)
				}
			}
		}
	}

	internal companion object {
		private val LOG = LoggerFactory.newLogger("VodHistoryApi_Memory")
	}
}
