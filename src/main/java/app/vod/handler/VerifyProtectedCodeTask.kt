/*
 * Passes the "protected_code" argument to the parental control client's saveProtectCode; a missing
 * key becomes an empty string, which is still passed.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import parentalcontrol.ParentalControl

class VerifyProtectedCodeTask : UnitBundleLoader() {

    private val client: ParentalControl.ParentalControlVariantB by lazy {
        get(ParentalControl.ParentalControlVariantB::class)
    }

    override suspend fun fetchUnit(argument: Bundle) {
        val protectedCode = argument.getString("protected_code", "")

        client.saveProtectCode(protectedCode)
    }

}
