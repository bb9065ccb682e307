/*
 * Passes the bundle's url to the stripe config setter; a missing or empty url makes the call do
 * nothing.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.UnitBundleLoader
import app.stripe6.StripeSetup.StripeConfigSetter

class StripeUrlRefresher : UnitBundleLoader() {
    private val stripeService by lazy {
        resolve<StripeConfigSetter>()
    }

    override suspend fun fetchUnit(bundle: Bundle) {
        bundle.getString("url")
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                stripeService.applyUrl(it)
            }
    }
}
