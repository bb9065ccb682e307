/*
 * Unit loader that ignores its bundle and only runs the settings store's fetchProfile call, giving
 * nothing back.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.subscription2.AuthSettingsBase

class LogoutHandler : UnitBundleLoader() {

    private val service by lazy { resolve<AuthSettingsBase.SettingsStore>() }

    override suspend fun fetchUnit(data: Bundle) {
        return service.fetchProfile()
    }
}
