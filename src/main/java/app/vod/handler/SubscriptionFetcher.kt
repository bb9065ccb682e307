/*
 * Object loader that calls loadArguments with true on the resolved API and converts the result, or
 * returns null.
 */
package app.vod.handler

import android.os.Bundle
import app.api3.ObretroApi
import app.base2.ObjectBundleLoader

class SubscriptionFetcher : ObjectBundleLoader() {

    private val service by lazy { resolve<ObretroApi>() }

    override suspend fun fetchObject(data: Bundle): Any? {
        return service.loadArguments(true)?.toServiceData()
    }
}
