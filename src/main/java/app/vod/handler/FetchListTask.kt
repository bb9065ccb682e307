/*
 * Loads the blocked list from the parental control client and builds each entry into a parcelable;
 * the bundle argument is not read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ListBundleLoader
import parentalcontrol.ParentalControl

class FetchListTask : ListBundleLoader() {

    private val client: ParentalControl.ParentalControlVariantB by lazy {
        get(ParentalControl.ParentalControlVariantB::class)
    }

    override suspend fun fetchList(argument: Bundle): List<Parcelable?> =
        client.loadBlockedList().map { it.build() }

}
