package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import app.vod4.VodAssetsApi.ByIdsApi
import com.selnolix.model.common.Stream

/**
 * Returns the streams for the id and pin code from the bundle
 */
class PinnedItemsHandler : ListBundleLoader() {
	private val pinCheckService: ByIdsApi by lazy {
		getComponent(ByIdsApi::class.java)
	}

	override suspend fun fetchList(bundle: Bundle): List<Stream> {
		val id = bundle.getString("id", "")
		val pinCode = bundle.getString("pinCode", "")
		// A missing id or pinCode is sent as an empty string.
		return pinCheckService.getByIdPinCode(id, pinCode).map { it.toStream() }
	}
}
