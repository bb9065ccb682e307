package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.vod2.VodServicesRepository

class RefreshTask : ObjectBundleLoader() {

    private val client: VodServicesRepository by lazy {
        get(VodServicesRepository::class.java)
    }

    /**
     * The result is only the refresh side effect: the VOD services are dropped from the cache, so
     * the next read loads them again (and the invalidation broadcast tells the screens). The
     * return value is always null.
     */
    override suspend fun fetchObject(args: Bundle): Any? {
        client.invalidate()
        return null
    }

}
