/*
 * Shows a details screen as a vertical list of stripes that DashboardViewModel supplies, and acts
 * as the view model's DashboardListener. A refresh is requested in onCreate. The stripe adapter is
 * installed through setStripeData, and notifyDashboard hands change notices to onDataChanged. A
 * Back action on the first item clears that StripeGroup's filter. The companion object exposes a
 * shared ScreenFactory and maps item classes to view holders.
 */
package app.compare

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import app.base3.ScreenFactory
import app.ext.dpToPxSize
import app.items2.EpgItem
import app.items2.VodItem
import app.menu.section.SectionFragment
import app.resources.LayoutResources
import app.stripe3.StripeGroup
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.details.viewholders.epg.EpgViewHolder
import com.selnolix.v2.details.viewholders.vod.VodProgressViewHolder
import com.selnolix.v2.views.DetailsView
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import kotlin.reflect.KClass

class DetailsFragment : SectionFragment<StripeAdapter, DashboardViewModel.DashboardListener, DashboardViewModel>(),
        DashboardViewModel.DashboardListener {

    /**
     * Acts only when the action is Back at position 0 and the item is a StripeGroup, setting its
     * filter to an empty string; every other action or position is ignored.
     */
    class SelectActionCallback : StripeView.OnPerformSelectActionCallback {
        override fun onPerformSelectAction(view: StripeView, stripeItem: StripeItem, position: Int, action: StripeView.Action) {
            if (action == StripeView.Action.Back) {
                if (position == 0) {
                    if (stripeItem is StripeGroup) {
                        stripeItem.setFilter("")
                    }
                }
            }
        }
    }

    override val layoutId: Int = LayoutResources.detailsLayout

    override val viewConfig: DetailsView.ViewHolderFactory = DetailsConfig

    override fun getViewModelClass(): Class<*> = DashboardViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requested in onCreate, before any view exists, so loading starts as early as the
        // fragment does.
        viewModel.requestRefresh()
    }

    override fun setStripeData(data: StripeAdapter) {
        // Swaps in the whole adapter rather than updating the current one.
        stripeView.adapter = data
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new callback is attached each time a view is created, so a recreated view gets one
        // too.
        stripeView.onPerformSelectActionCallback = SelectActionCallback()
    }

    override fun onDataChanged() {
        super.onDataChanged()
    }

    // A page of stripes loaded or changed.
    override fun notifyDashboard() = onDataChanged()

    companion object {
        // A single shared factory whose observeState reports DetailsFragment's class;
        // createFragment builds a fresh fragment on each call, while newInstance returns this same
        // factory object.
        val factory: ScreenFactory = object : ScreenFactory() {
            override fun observeState(): KClass<*> = DetailsFragment::class

            override fun createFragment(): DetailsFragment = DetailsFragment()

        }

        fun newInstance(): ScreenFactory = factory

        // The first map picks the view holder by item class: EpgItem goes to EpgViewHolder, and
        // both VodAsset and VodItem go to VodProgressViewHolder. The second map gives
        // VodProgressViewHolder a Rect whose top is 46dp converted to pixels and whose other sides
        // are zero.
        private object DetailsConfig : DetailsView.MapViewHolderFactory(
                mapOf(EpgItem::class.java to EpgViewHolder::class.java,
                        VodAsset::class.java to VodProgressViewHolder::class.java,
                        VodItem::class.java to VodProgressViewHolder::class.java),
                mapOf(VodProgressViewHolder::class.java to Rect(
                        0,
                        dpToPxSize(46),
                        0,
                        0))) {
        }
    }
}
