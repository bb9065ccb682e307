/*
 * Asks EntryPointApi to resolve the bundle's item value and returns nothing. Without an item key,
 * no call is made.
 */
package app.vod.handler

import android.os.Bundle
import app.api2.EntryPointApi
import app.base2.UnitBundleLoader

class ItemActionHandler : UnitBundleLoader() {

    private val repository by lazy {
        serviceOf(EntryPointApi::class)
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        val type = bundle.getString("item")
            ?: return
        repository.resolveEntryPoint(type)
    }
}
