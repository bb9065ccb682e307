/*
 * Returns one object made from the EntryPointApi domain through toEntryPoint. No bundle key is
 * read, and the service is resolved lazily on the first fetch.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.api2.EntryPointApi
import app.base2.ObjectBundleLoader

class ContinueWatchingLoader : ObjectBundleLoader() {

    private val service by lazy {
        serviceOf(EntryPointApi::class)
    }

    override suspend fun fetchObject(bundle: Bundle): Parcelable? {
        return service.findOrCreateDomain().toEntryPoint()
    }
}
