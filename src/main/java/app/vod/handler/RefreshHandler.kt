/*
 * Suspends until the InitializationManager session is ready and yields no value; the bundle is not
 * read.
 */
package app.vod.handler

import android.os.Bundle
import app.api2.InitializationManager
import app.base2.UnitBundleLoader

class RefreshHandler : UnitBundleLoader() {
    private val service by lazy {
        resolve<InitializationManager>()
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        service.awaitSession()
    }
}
