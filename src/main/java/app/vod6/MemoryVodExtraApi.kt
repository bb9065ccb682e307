/*
 * Keeps VodExtra entries in memory in an LruCache keyed by id. put stores only the items whose
 * priority is higher than Memory. getById sets each hit's syncState to Memory before returning it.
 */
package app.vod6

import app.base2.CachePriority
import app.base2.LruCache
import app.logging.LoggerFactory
import app.vod3.VodExtra

internal class MemoryVodExtraApi(
) : VodExtraApi.Placeholder() {
	private val cache = LruCache<String, VodExtra>(128)

	override suspend fun clear() {
		trace {
			cache.clear()
		}
	}

	override suspend fun deleteById(id: String) {
		trace {
			cache.remove(id)
		}
	}

	override suspend fun getById(id: String) = trace {
		// A miss returns null and changes no state.
		cache[id]?.also {
			it.syncState = CachePriority.Memory
		}
	}

	override suspend fun put(list: Collection<VodExtra>) {
		trace {
			// An item whose priority is not higher than Memory is skipped, including one at Memory
			// itself.
			val items = list.filter { it.priority.higherThan(CachePriority.Memory) }
			if (items.isNotEmpty()) {
				cache.putAll(items.map { it.id to it })
			}
		}
	}

	// Runs one store operation; this store has no tracing of its own.
	private inline fun <T> trace(block: () -> T): T = block()

	private companion object {
		private val logger = LoggerFactory.newLogger("VodExternalExtraApi_Memory")
	}
}
