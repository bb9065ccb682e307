package app.stripe.row

import app.stripe.scroll.ScrollStrategy
import app.stripe.scroll.StartScroller
import app.stripe.title.TitleStyle
import app.stripe3.StripeGroup
import app.stripe3.StripeSpacer
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import paging.stripe.ItemAdapter

/**
 * One titled horizontal row of items inside a vertical stripe of rows. The row is drawn by the
 * default StripeGroup holder (a StripeHeaderView), and is itemHeight high when that is given,
 * otherwise as high as itemAdapter's span. Selection and focus moves inside it reach
 * onItemSelected and onItemFocused.
 */
open class StripeRow(
    id: String = "",
    title: String? = null,
    adapter: StripeAdapter = StripeAdapter.EmptyStripeAdapter.INSTANCE,
    itemAdapter: ItemAdapter? = null,
    scrollStrategy: ScrollStrategy = StartScroller.INSTANCE,
    val layout: RowLayout = RowLayout.Regular,
    val itemWidth: Int = 0,
    val itemHeight: Int = 0,
    navigationEventsInterval: Long = -1,
    handleBackKeyEvent: Boolean = false,
    val titleStyle: TitleStyle = TitleStyle.NORMAL,
) : StripeGroup(
    id, title ?: "", "", null, adapter, itemAdapter, scrollStrategy, true, handleBackKeyEvent,
    navigationEventsInterval, StripeSpacer.DefaultSpacer.INSTANCE,
    if (itemHeight > 0) itemHeight else itemAdapter?.span ?: 0,
    itemAdapter?.fixedWidth ?: StripeSpacer.DefaultSpacer.INSTANCE.fixedWidth,
) {

    /**
     * The form Java callers use: each set bit of mask (1 for id, 2 for title, 4 adapter, 8
     * itemAdapter, 16 scrollStrategy, 32 layout, 64 itemWidth, 128 itemHeight, 256
     * navigationEventsInterval, 512 handleBackKeyEvent) takes that argument's default.
     */
    constructor(
        id: String?,
        title: String?,
        adapter: StripeAdapter?,
        itemAdapter: ItemAdapter?,
        scrollStrategy: ScrollStrategy?,
        layout: RowLayout?,
        itemWidth: Int,
        itemHeight: Int,
        navigationEventsInterval: Long,
        handleBackKeyEvent: Boolean,
        mask: Int,
        @Suppress("UNUSED_PARAMETER") marker: Any?,
    ) : this(
        if (mask and 1 != 0 || id == null) "" else id,
        if (mask and 2 != 0) null else title,
        if (mask and 4 != 0 || adapter == null) StripeAdapter.EmptyStripeAdapter.INSTANCE else adapter,
        if (mask and 8 != 0) null else itemAdapter,
        if (mask and 16 != 0 || scrollStrategy == null) StartScroller.INSTANCE else scrollStrategy,
        if (mask and 32 != 0 || layout == null) RowLayout.Regular else layout,
        if (mask and 64 != 0) 0 else itemWidth,
        if (mask and 128 != 0) 0 else itemHeight,
        if (mask and 256 != 0) -1 else navigationEventsInterval,
        if (mask and 512 != 0) false else handleBackKeyEvent,
    )

    /** Told when the focused item of a row changes. */
    interface RowListener {
        fun onItemFocused(view: StripeView, stripeItem: StripeItem, position: Int)
    }

    override fun onSelectedItemChanged(stripeView: StripeView, item: StripeItem, position: Int) {
        super.onSelectedItemChanged(stripeView, item, position)
        onItemSelected(stripeView, item, position)
        // A selection made while the row holds focus is the user moving through it.
        if (stripeView.hasFocus()) onItemFocused(stripeView, item, position)
    }

    /** An item of the row was selected, with or without focus. */
    open fun onItemSelected(view: StripeView, stripeItem: StripeItem, position: Int) {}

    /** The focus moved to an item of the row. */
    open fun onItemFocused(view: StripeView, stripeItem: StripeItem, position: Int) {}
}
