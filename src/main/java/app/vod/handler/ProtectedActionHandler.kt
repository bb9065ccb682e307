package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import parentalcontrol.ParentalControl.ParentalControlService

/**
 * Updates the action of a protected filter
 */
class ProtectedActionHandler : UnitBundleLoader() {
	private val pinService: ParentalControlService by lazy {
		getService(ParentalControlService::class)
	}

	/**
	 * Throws IllegalArgumentException when protectCode is absent. Missing action and filter ids
	 * become empty strings.
	 */
	override suspend fun fetchUnit(bundle: Bundle) {
		// Get the protectCode from the bundle.
		val protectCode = requireNotNull(bundle.getString("protectCode")) {
			"No protected code"
		}
		// Extract actionId and streamId from the bundle
		val actionId = bundle.getString("action_id", "")
		val streamId = bundle.getString("filter_id", "")
		// The filter id is passed before the action id.
		pinService.updateFilterAction(protectCode, streamId, actionId)

	}
}
