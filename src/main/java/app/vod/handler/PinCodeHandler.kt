package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import parentalcontrol.ParentalControl.ParentalControlService

/**
 * Sets the current age limit, using the pin code from the bundle
 */
class PinCodeHandler : UnitBundleLoader() {
	private val pinService: ParentalControlService by lazy {
		getService(ParentalControlService::class)
	}

	override suspend fun fetchUnit(bundle: Bundle) {
		// Extract pin code and limit from the bundle
		val pinCode = bundle.getString("pin_code", "")
		// A missing limit is sent as -1 and a missing pin as an empty string. Both reach the
		// service unchanged.
		val limit = bundle.getInt("limit", -1)
		pinService.setCurrentAgeLimit(limit, pinCode = pinCode)
	}
}
