/*
 * Copies the prepared stripe config, forces its cache priority, replaces the selector style with
 * its toggle() result and passes the copy to configure.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.CachePriority
import app.base2.UnitBundleLoader
import app.stripe6.StripeSetup.StripeConfigSetter

class StripeOptionCHandler : UnitBundleLoader() {
    private val stripeRepo by lazy { resolve<StripeConfigSetter>() }

    override suspend fun fetchUnit(bundle: Bundle) {
        stripeRepo.run {
            // If there is no prepared config, fetchUnit returns here.
            val config = prepare()?.copy() ?: return
            configure(config.apply {
                status = CachePriority.Force
                itemSelectorStyle = itemSelectorStyle.toggle()
            })
        }
    }
}
