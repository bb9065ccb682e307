/*
 * Binds a stripe row. When a StripeGridItem is bound, its settings are copied into a
 * BoundStripeItem that the StripeLayout renders, and clearing the row sets the stripe to null. The
 * bound group starts filtered on the item's selected id. It passes selection changes and select
 * actions back to the item, so the item follows which element is chosen.
 */
package stripe

import android.view.ViewGroup
import app.attrs.LayoutIds
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeItemController
import com.selnolix.views.stripe.StripeView
import paging.stripe.ItemAdapter
import app.stripe.scroll.ScrollStrategy
import app.stripe3.StripeGroup
import striperow.StripeLayout
import title.TitleView

class StripeRowViewHolder(
	factory: ItemAdapter,
	parent: ViewGroup,
	defaultStyle: Int = LayoutIds.stripeTitle,
) : StripeItemController(factory, StripeLayout(parent.context)) {

	/**
	 * This cast holds because the constructor passes a new StripeLayout to the superclass as the
	 * view.
	 */
	private val stripeLayout: StripeLayout = view as StripeLayout

	/**
	 * One TitleView is created per holder and reused on every bind; toStripeItem only changes its
	 * text.
	 */
	private val titleView: TitleView = TitleView(view.context, defaultStyle)

	private fun toStripeItem(item: StripeGridItem): BoundStripeItem {
		val groupId = item.groupId

		// A null or empty title3 passes null to the group instead of the shared view. For example,
		// a title3 of "" gives no title view.
		val title: TitleView? =
				if (item.title3.isNullOrEmpty())
					null
				else
					titleView.also { it.setTitle(item.title3) }

		val adapter = item.adapter
		val scrollStrategy = item.scrollStrategy
		val factory = item.itemFactory

		val handleBackKeyEvent = item.isHandleBackKeyEvent

		val stripePadding = item.stripePadding

		val stripeHeight = item.stripeHeight
		val navigationEventsInterval = item.navigationEventsInterval2

		return BoundStripeItem(item, groupId, title, adapter, scrollStrategy, factory, handleBackKeyEvent, stripePadding, stripeHeight, navigationEventsInterval)
	}

	override fun onItemCleared(item: StripeItem) {
		stripeLayout.setStripe(null)
	}

	/** Selects the item at [index]. */
	fun setItemSelected(index: Int, smooth: Boolean) {
		stripeLayout.selectIndex(index, smooth)
	}

	override fun onBind(item: StripeItem) {
		// Any other item type returns early, so the layout keeps whatever stripe it already had.
		if (item !is StripeGridItem) {
			return
		}

		stripeLayout.stripe = toStripeItem(item)
	}


	/** Stripe group that forwards selection callbacks to [item]. */
	private class BoundStripeItem(
		private val item: StripeGridItem,
		groupId: String?,
		titleView: TitleView?,
		adapter: StripeAdapter?,
		scrollStrategy: ScrollStrategy?,
		factory: ItemAdapter?,
		handleBackKeyEvent: Boolean,
		stripePadding: Int, stripeHeight: Int,
		navigationEventsInterval: Long,
	) : StripeGroup(groupId, null, null, titleView, adapter, null, scrollStrategy, false, handleBackKeyEvent, navigationEventsInterval, factory, stripeHeight, stripePadding)
	{
		init {
			// Sets the group's starting filter to the item's selectedId2.
			setFilter(item.selectedId2)
		}

		override fun onSelectedItemChanged(stripe: StripeView, el: StripeItem, index: Int) {
			// The item's filter is set to the chosen element's id before the item's own
			// onSelectedItemChanged runs.
			item.setFilter(el.id)
			item.onSelectedItemChanged(stripe, el, index)
		}

		override fun onPerformSelectAction(stripeView: StripeView, stripeItem: StripeItem, elementIndex: Int, action: StripeView.Action) {
			item.onPerformSelectAction(stripeView, stripeItem, elementIndex, action)
		}
	}
}
