/*
 * Unit loader that passes the bundle's username and password to the settings store's register
 * call.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.subscription2.AuthSettingsBase

class LoginHandler : UnitBundleLoader() {

    private val service by lazy { resolve<AuthSettingsBase.SettingsStore>() }

    override suspend fun fetchUnit(data: Bundle) {
        // A key that is missing, or that maps to null, is sent as an empty string.
        return service.register(
            data.getString("username", ""),
            data.getString("password", "")
        )
    }
}
