/*
 * Builds a StripeRow from the given adapters and scroller, with StripeRow's other defaults, and
 * passes each focus change to the listener given at construction.
 */
package app.stripe.row

import app.stripe.scroll.ScrollStrategy
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import paging.stripe.ItemAdapter

/**
 * A StripeRow over an adapter whose focus moves go to listener.
 */
open class StripeRowAdapter(
    id: String,
    layoutInfo: StripeAdapter,
    selector: ItemAdapter,
    scroller: ScrollStrategy,
    private val listener: StripeRow.RowListener,
    title: String? = null,
) : StripeRow(id, title, layoutInfo, selector, scroller) {

    /**
     * StripeRow calls this only while the stripe view holds focus. A selection without focus
     * reaches onItemSelected, which does nothing here.
     */
    override fun onItemFocused(view: StripeView, stripeItem: StripeItem, position: Int) {
        listener.onItemFocused(view, stripeItem, position)
    }
}
