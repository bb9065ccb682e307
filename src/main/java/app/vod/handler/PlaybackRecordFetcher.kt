/*
 * Object loader that calls refreshAuth with true on the resolved API and converts the result,
 * returning null when none comes back.
 */
package app.vod.handler

import android.os.Bundle
import api.garnevex.GarneVexApi
import app.base2.ObjectBundleLoader

class PlaybackRecordFetcher : ObjectBundleLoader() {

    private val service by lazy { resolve<GarneVexApi>() }

    override suspend fun fetchObject(data: Bundle): Any? {
        return service.refreshAuth(true)?.toServiceData()
    }
}
