/*
 * Object loader that passes the bundle's refresh flag to refreshSettings and converts any non-null
 * result to settings.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.subscription2.AuthSettingsBase

internal class RefreshTokenHandler : ObjectBundleLoader() {

    private val service by lazy { resolve<AuthSettingsBase.SettingsStore>() }

    override suspend fun fetchObject(data: Bundle): Any? {
        // A bundle without this key counts as false, so no refresh is requested.
        val refresh = data.getBoolean("refresh", false)
        return service.refreshSettings(refresh)?.toTorrovoSettings()
    }
}
