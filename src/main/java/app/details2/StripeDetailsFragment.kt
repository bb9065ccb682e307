/*
 * Shows a list of stripe items in a StripeView and maps each item class to the view holder that
 * draws it. bindData replaces the adapter's contents with animations held off until the next
 * frame, then calls onDataChanged. onViewCreated attaches the adapter, which is created with the
 * fragment, and installs a select-action callback. The companion holds one shared ScreenFactory,
 * and each call to createFragment builds a new fragment.
 */
package app.details2

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import app.base3.ScreenFactory
import app.ext.dpToPx
import app.items2.DescriptionItem
import app.items2.EpgItem
import app.menu.section.SectionFragment
import app.menu.section.SectionViewModel
import app.stripe3.StripeGroup
import com.selnolix.model.epg.EpgAsset
import com.selnolix.model.epg.EpgChannel
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.details.viewholders.epg.EpgViewHolder
import com.selnolix.v2.views.DetailsView
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import com.selnolix.vod.catalog.v2.details.viewholders.PosterViewHolder
import details.ui.TextRowHolder
import tv.torrovo.mobile.R

class StripeDetailsFragment : SectionFragment<List<StripeItem>, SectionViewModel.SectionView, FavoritesViewModel>() {

    override fun getLayoutResId() = R.layout.fragment_stripe_details

    override fun getViewModelClass() = FavoritesViewModel::class.java

    override fun createInfoViewFactory(): DetailsView.ViewHolderFactory = StripeTypeConfig.instance

    /**
     * Animations are switched off during the swap so the whole list changes in one step. The post
     * runs after the current frame, so later updates animate again.
     */
    override fun bindData(data: List<StripeItem>) {
        stripeView.animationsEnabled = false
        stripeAdapter.replaceItems(data, false)
        stripeView.post { stripeView.animationsEnabled = true }
        onDataChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stripeView = stripeView
        stripeView.adapter = stripeAdapter
        stripeView.onPerformSelectActionCallback = object : StripeView.OnPerformSelectActionCallback {
            override fun onPerformSelectAction(stripeView: StripeView, stripeItem: StripeItem, position: Int, action: StripeView.Action) {
            // Only a Back action on position 0 of a StripeGroup reaches setFilter. Every other
            // action, position or item type is ignored here.
            if (action == StripeView.Action.Back && position == 0 && stripeItem is StripeGroup) stripeItem.setFilter("")
        } }
    }

    /**
     * The adapter is built with the fragment rather than with its view, so it is ready before
     * onViewCreated hands it to the StripeView.
     */
    private val stripeAdapter = StripeAdapter()

    /**
     * The first map picks a view holder class for each item class. Both EPG assets and channels
     * share EpgViewHolder. The second map gives PosterViewHolder a Rect whose top is 54 dp
     * converted to pixels.
     */
    private class StripeTypeConfig private constructor()
        : DetailsView.MapViewHolderFactory(mapOf(
        DescriptionItem::class.java.to(TextRowHolder::class.java),
        EpgItem::class.java.to(EpgViewHolder::class.java),
        EpgAsset::class.java.to(EpgViewHolder::class.java),
        EpgChannel::class.java.to(EpgViewHolder::class.java),
        VodAsset::class.java.to(PosterViewHolder::class.java)
    ), mapOf(PosterViewHolder::class.java.to(Rect().apply { top = dpToPx(54).toInt() }))) {

        companion object {

            /**
             * The private constructor makes this the only instance, and createInfoViewFactory
             * returns it.
             */
            val instance = StripeTypeConfig()
        }
    }

    companion object {

        private val fragmentClass = StripeDetailsFragment::class

        /**
         * getFactory and newInstance both return this one object.
         */
        private val factory: ScreenFactory = object : ScreenFactory() {

            override fun observeState() = fragmentClass

            override fun createFragment() = StripeDetailsFragment()
        }

        fun getFactory(): ScreenFactory {
            return factory
        }

        fun newInstance(): ScreenFactory = factory

        /** The name the menu reaches this companion by. */
        @JvmField
        val companion = this
    }
}
