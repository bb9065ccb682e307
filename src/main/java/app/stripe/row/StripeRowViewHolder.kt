/*
 * Shows StripeRowItem entries in a StripeLayout that the holder creates from the parent's context.
 * On bind, any other item type is ignored, and a row is turned into a StripeItemWrapper and set on
 * the layout. Clearing sets the layout's stripe to null. A single header style, built once from
 * styleId, serves every bind.
 */
package app.stripe.row

import android.view.ViewGroup
import app.attrs.LayoutIds
import app.stripe.title.StripeTitleStyle
import com.selnolix.items.stripe_row.StripeLayout
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeItemController
import paging.stripe.ItemAdapter

open class StripeRowViewHolder(factory: ItemAdapter, parent: ViewGroup, styleId: Int = LayoutIds.DEFAULT_STYLE) :
    StripeItemController(factory, StripeLayout(parent.context)) {

    private val stripeView: StripeLayout = view as StripeLayout
    private val headerStyle = StripeTitleStyle(view.context, styleId)

    /**
     * A row with a null or empty title gets no header; otherwise the shared headerStyle gets this
     * row's title written into it, so every wrapper from this holder refers to the same style
     * object.
     */
    private fun StripeRowItem.toStripeItem(): StripeItemWrapper {
        return StripeItemWrapper(
            this,
            groupId,
            title.takeIf { !it.isNullOrEmpty() }?.let { headerStyle.apply { title = this@toStripeItem.title } },
            adapter,
            scrollStrategy,
            factory,
            isHandleBackKeyEvent,
            selectedIndex,
            stripeHeight,
            navigationEventsInterval)
    }

    override fun onItemCleared(stripeItem: StripeItem) {
        stripeView.setStripe(null)
    }

    override fun onBind(stripeItem: StripeItem) {
        if (stripeItem !is StripeRowItem) {
            return
        }
        stripeView.setStripe(stripeItem.toStripeItem())
    }
}
