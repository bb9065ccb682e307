package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import refresh.RefreshService

class RefreshTask : ObjectBundleLoader() {

    private val client: RefreshService.RefreshServiceProvider by lazy {
        RefreshService.RefreshServiceProvider::class.java.get()
    }

    /**
     * The result is only the refresh side effect. The return value is always null.
     */
    override suspend fun fetchObject(args: Bundle): Any? {
        client.refresh()
        return null
    }

}
