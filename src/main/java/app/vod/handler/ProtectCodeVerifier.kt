/*
 * Reads the required protectCode from the bundle and returns the items the service unlocks for it,
 * throwing IllegalArgumentException when the code is absent.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ListBundleLoader
import parentalcontrol.ParentalControl

class ProtectCodeVerifier : ListBundleLoader() {
    private val service by serviceLocator(ParentalControl.ParentalControlVariantB::class)

    override suspend fun fetchList(bundle: Bundle): List<*> {
        val key = bundle.getString("protectCode") ?: throw IllegalArgumentException("No protected code")
        return service.loadUnlockedItems(key)
    }
}
