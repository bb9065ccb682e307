package app.vod6

import app.base2.ApiBase
import app.vod3.VodExtra

interface VodExtraApi : ApiBase {
	suspend fun clear() {}

	suspend fun deleteById(id: String) {}
	/**
	 * Every default is a no-op, so a store that overrides nothing never finds an item.
	 */
	suspend fun getById(id: String): VodExtra? = null
	suspend fun put(list: Collection<VodExtra>) {}

	interface BoundedApi : VodExtraApi {
	}

	// Base class whose operations do nothing by default
	open class Placeholder : VodExtraApi {
		companion object {
		}
	}

	interface LimitedApi : VodExtraApi {
		suspend fun getList(limit: Int): List<VodExtra> = emptyList()
	}
}
