/*
 * Asks the stripe config setter to prepare a configuration and returns it built, or null when
 * prepare returns null.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.ObjectBundleLoader
import app.stripe6.StripeSetup.StripeConfigSetter
import com.selnolix.model.stripe.StripeItemConfig

class StripeLoader : ObjectBundleLoader() {
    private val stripeService by lazy { resolve<StripeConfigSetter>() }

    override suspend fun fetchObject(bundle: Bundle): StripeItemConfig? {
            return stripeService.prepare()?.build()
    }
}
