/*
 * Object loader that runs clearSession on the settings store and converts the returned session,
 * returning null when clearSession gives null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.subscription2.AuthSettingsBase

class UserProfileLoader : ObjectBundleLoader() {

    private val service by lazy { resolve<AuthSettingsBase.SettingsStore>() }

    override suspend fun fetchObject(data: Bundle): Any? {
        return service.clearSession()?.toTorrovoSession()
    }
}
