package app.vod6

import app.base2.ApiBase
import app.vod3.VodExtra

abstract class VodExtraApi : ApiBase() {
	open suspend fun clear() {}

	open suspend fun deleteById(id: String) {}
	/**
	 * Every default is a no-op, so a store that overrides nothing never finds an item.
	 */
	open suspend fun getById(id: String): VodExtra? = null
	open suspend fun put(list: Collection<VodExtra>) {}

	open class BoundedApi : VodExtraApi() {
		/** Hands back up to limit of the newest entries. */
		open suspend fun trim(limit: Int): Iterable<VodExtra> = emptyList()
	}

	/** The store that callers use; it combines the memory and the persistent store. */
	open class FallbackApi : VodExtraApi()

	// Base class whose operations do nothing by default
	open class Placeholder : VodExtraApi() {
		companion object {
		}
	}

	interface LimitedApi {
		suspend fun getList(limit: Int): List<VodExtra> = emptyList()
	}
}
