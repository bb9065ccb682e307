/*
 * Sends the stripe config setter a new config builder whose status is CachePriority.Force; nothing
 * is read from the bundle and nothing is returned.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.CachePriority
import app.base2.UnitBundleLoader
import app.stripe6.StripeSetup.StripeConfigSetter
import com.selnolix.model.stripe.StripeItemConfigBuilder

class StripeRefresher : UnitBundleLoader() {
    private val stripeService by lazy { resolve<StripeConfigSetter>() }

    override suspend fun fetchUnit(bundle: Bundle) {
        val stripeConfig = StripeItemConfigBuilder()
        stripeConfig.status = CachePriority.Force
        stripeService.configure(stripeConfig)
    }
}
