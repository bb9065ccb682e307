/*
 * Reads the bundle's "type" entry as a SubscriptionSetting, with Unknown as the default, and
 * passes it with the whole bundle to the store's changeSettings.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.content.SubscriptionSetting
import app.ext.getEnum
import app.subscription2.AuthSettingsBase.SettingsStore

class ContentTypeHandler : UnitBundleLoader() {
    private val contentRepo by lazy { resolve<SettingsStore>() }

    override suspend fun fetchUnit(bundle: Bundle) {
        val type = bundle.getEnum("type", SubscriptionSetting.Unknown)

        contentRepo.changeSettings(type, bundle)
    }
}
