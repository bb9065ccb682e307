/*
 * Returns whatever the config cache source's fetchConfig yields as the object result, ignoring the
 * bundle.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import epg.config.ConfigSource

internal class VodTagHandler : ObjectBundleLoader() {

    private val tagService: ConfigSource.CacheSource by lazy {
        get(ConfigSource.CacheSource::class.java)
    }

    override suspend fun fetchObject(bundle: Bundle): Any? {
        return tagService.fetchConfig()
    }
}
