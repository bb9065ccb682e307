/*
 * Wraps a StripeRowItem as a StripeGroup, passing the row's settings to the base constructor and
 * leaving the other base arguments null or false. The row's filter becomes the group's filter at
 * construction. Selection changes write the selected item's id back into the row before forwarding
 * the event, so a wrapper built later from the same row starts with that id as its filter. Select
 * actions are forwarded unchanged.
 */
package app.stripe.row

import app.stripe.scroll.ScrollStrategy
import app.stripe.title.StripeTitleStyle
import app.stripe3.StripeGroup
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import paging.stripe.ItemAdapter

class StripeItemWrapper(private val wrapped: StripeRowItem,
                        groupId: String,
                        header: StripeTitleStyle?,
                        adapter: StripeAdapter,
                        scrollStrategy: ScrollStrategy,
                        factory: ItemAdapter,
                        isHandleBackKeyEvent: Boolean,
                        selectedIndex: Int,
                        stripeHeight: Int,
                        interval: Long)
    : StripeGroup(
    groupId,
    null,
    null,
    header,
    adapter,
    null,
    scrollStrategy,
    false,
    isHandleBackKeyEvent,
    interval,
    factory,
    stripeHeight,
    selectedIndex) {

    init {
        setFilter(wrapped.filter)
    }

    override fun onSelectedItemChanged(view: StripeView, stripeItem: StripeItem, position: Int) {
        // Stored before forwarding, so the row's own handler already sees the new filter value.
        wrapped.filter = stripeItem.id
        wrapped.onSelectedItemChanged(view, stripeItem, position)
    }

    override fun onPerformSelectAction(view: StripeView, stripeItem: StripeItem, position: Int, action: StripeView.Action) {
        wrapped.onPerformSelectAction(view, stripeItem, position, action)
    }

}
