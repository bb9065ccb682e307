/*
 * Row controller that draws a StripeGroup inside a StripeLayout built from the parent's context,
 * passing bind, clear and selection calls to that layout.
 */
package app.stripe3

import android.view.ViewGroup
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeItemController
import paging.stripe.ItemAdapter

class StripeRowViewHolder(factory: ItemAdapter, parent: ViewGroup)
    : StripeItemController(factory, StripeLayout(parent.context)) {

    private val stripeLayout = view as StripeLayout

    /** Selects the row's item at index, as StripeView does when carrying a selection over. */
    fun setItemSelected(index: Int, smooth: Boolean) {
        stripeLayout.selectIndex(index, smooth)
    }

    override fun onItemCleared(item: StripeItem) {
        stripeLayout.setStripe(null)
    }

    override fun onBind(stripeItem: StripeItem) {
        // The cast throws a ClassCastException for any StripeItem that is not a StripeGroup.
        stripeLayout.setStripe(stripeItem as StripeGroup)
    }

}
