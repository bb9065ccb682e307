/*
 * Returns the config value stored under the bundle's key. A missing key, missing entry or null
 * value all yield an empty string, so the result is never null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.StringBundleLoader
import app.config.ConfigSource

class StringValueHandler : StringBundleLoader() {
    private val service by lazy {
        resolve<ConfigSource.KeyedSource>()
    }

    override suspend fun fetchString(bundle: Bundle): String? {
        return service.fetchValue(bundle.getString("key") ?: return "")?.value.orEmpty()
    }
}
