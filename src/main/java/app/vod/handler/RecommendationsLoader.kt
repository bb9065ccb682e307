/*
 * Returns the device id from DeviceIdStore as this loader's string result and ignores the bundle.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.StringBundleLoader
import device.id.DeviceIdStore

class RecommendationsLoader : StringBundleLoader() {

    private val service by lazy {
        serviceOf(DeviceIdStore::class)
    }

    override suspend fun fetchString(bundle: Bundle): String? {
        return service.getDeviceId()
    }
}
