/*
 * Requests arguments from the API with true, ignores the bundle, and returns them as service data,
 * or null when none come back.
 */
package app.vod.handler

import android.os.Bundle
import android.os.Parcelable
import app.base2.ObjectBundleLoader
import api.request.IviApi

class MediaStatusHandler : ObjectBundleLoader() {
    private val mediaRepo by lazy { resolve<IviApi>() }

    override suspend fun fetchObject(bundle: Bundle): Parcelable? {
        return mediaRepo.getArguments(true)?.toIviServiceData()
    }
}
