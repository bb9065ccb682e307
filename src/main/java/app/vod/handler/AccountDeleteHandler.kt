/*
 * Loader whose only work is to have the settings store run refreshAll, giving nothing back to its
 * caller.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.subscription2.AuthSettingsBase

class AccountDeleteHandler : UnitBundleLoader() {

    private val service by lazy { resolve<AuthSettingsBase.SettingsStore>() }

    override suspend fun fetchUnit(data: Bundle) {
        service.refreshAll()
    }
}
