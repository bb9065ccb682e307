/*
 * Returns the result of clearProtectCode wrapped as a ParcelableInt, giving -1 when that call
 * returns null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import com.selnolix.model.ParcelableInt
import parentalcontrol.ParentalControl

class ChannelPositionFetcher: ObjectBundleLoader() {
    private val service by serviceLocator(ParentalControl.ParentalControlVariantB::class)

    override suspend fun fetchObject(bundle: Bundle): ParcelableInt? =
        ParcelableInt(service.clearProtectCode() ?: -1)
}
