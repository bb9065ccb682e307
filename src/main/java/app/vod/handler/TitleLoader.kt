/*
 * Returns the preferences entry point from EntryPointApi, wrapped as a Parcelable by
 * toParcelableString. No bundle key is read.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.api2.EntryPointApi
import app.asset2.toParcelableString
import app.base2.ObjectBundleLoader

class TitleLoader : ObjectBundleLoader() {

    private val service by lazy {
        serviceOf(EntryPointApi::class)
    }

    override suspend fun fetchObject(bundle: Bundle): Parcelable? {
        return service.getPreferencesEntryPoint().toParcelableString()
    }
}
