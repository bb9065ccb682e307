/*
 * Copies stripe properties from the bundle onto a copy of the prepared stripe config, forces its
 * cache priority and stores it through setConfig with notify set to false.
 */
package app.vod.handler

import android.os.Bundle
import app.base2.CachePriority
import app.base2.UnitBundleLoader
import app.stripe6.StripeSetup.StripeConfigSetter
import com.selnolix.model.stripe.StripeItemConfig

class StripeConfigHandler : UnitBundleLoader() {
    private val stripeRepo by lazy { resolve<StripeConfigSetter>() }

    override suspend fun fetchUnit(bundle: Bundle) {
        val props = bundle.getParcelable<StripeItemConfig.Properties>("properties")
        // Nothing happens when the properties are missing or hasAnyItem is false.
        if (props?.hasAnyItem() == true) {
            val config = stripeRepo.prepare()?.copy() ?: return
            stripeRepo.run {
                setConfig(config.apply {
                    this.status = CachePriority.Force
                    // Each property overrides the config only when non-null, so a null color keeps
                    // the prepared value.
                    this.itemSelectorColor = props.itemSelectorColor ?: this.itemSelectorColor
                    this.itemSelectorStyle = props.itemSelectorStyle ?: this.itemSelectorStyle
                    this.itemBorderStyle = props.itemBorderStyle ?: this.itemBorderStyle
                }, notify = false)
            }
        }
    }
}
