package app.stripe

import com.selnolix.views.stripe.StripeItem
import paging.stripe.ItemAdapter

/** A gap between two groups of a stripe: it shows nothing and takes no focus. */
class DividerStripeItem(factory: ItemAdapter) : StripeItem(factory) {
    override fun isFocusable(): Boolean = false
}
