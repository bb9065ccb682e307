/*
 * Sends a new protected code from the "protectCode" argument to the parental control client.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import parentalcontrol.ParentalControl

class SubmitProtectedCodeTask : UnitBundleLoader() {

    private val client: ParentalControl.ParentalControlVariantB by lazy {
        get(ParentalControl.ParentalControlVariantB::class)
    }

    override suspend fun fetchUnit(argument: Bundle) {
        // A missing key throws; an empty string is passed on unchanged.
        val protectCode = argument.getString("protectCode")
            ?: throw IllegalArgumentException("No protected code")

        client.updateProtectCode(protectCode)
    }

}
