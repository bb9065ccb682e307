/*
 * Shows subscription offers and starts purchases through BillingHelper, with this activity as its
 * listener. onCreate gives a white tint to the switcher's progress bar and tags each card in
 * subs_container with a subscription id from BillingProvider, in order. Tapping a card switches to
 * the progress view and starts the purchase. updatePrices and onBillingError switch back to the
 * cards, with updatePrices also filling each card's price, title and status label. Billing results
 * go to the helper first, and the helper is disposed in onDestroy.
 */
package tv.evrodor.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import tv.torrovo.mobile.R
import tv.evrodor.helpers.BillingActions
import tv.evrodor.helpers.BillingHelper
import tv.evrodor.helpers.BillingProvider
import tv.evrodor.listeners.BillingListener

@Suppress("unused")
class SubsActivity : AppCompatActivity(), View.OnClickListener, BillingListener {

    /**
     * Created in onCreate and disposed in onDestroy, so it is valid only in between.
     */
    private lateinit var billing: BillingHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subs)

        billing = BillingHelper(this, this)

        val switcher = findViewById<ViewSwitcher>(R.id.view_switcher)
        switcher.inAnimation = AnimationUtils.loadAnimation(switcher.context, android.R.anim.fade_in)
        switcher.outAnimation = AnimationUtils.loadAnimation(switcher.context,
                android.R.anim.fade_out)
        (switcher.nextView as ProgressBar).indeterminateDrawable
                .setColorFilter(ResourcesCompat.getColor(switcher.resources,
                        R.color.white, null), PorterDuff.Mode.SRC_IN)

        findViewById<View>(R.id.back_button).setOnClickListener(this)
        findViewById<View>(R.id.help_button).setOnClickListener(this)
        // Cards take ids in order, so the number of subscriptions must be at least the number of
        // cards; iterator.next throws otherwise, and extra ids are ignored.
        val iterator = BillingProvider.getSubs().iterator()
        val cont = findViewById<LinearLayout>(R.id.subs_container)
        for (i in 0 until cont.childCount) {
            val v = findViewById<LinearLayout>(R.id.subs_container).getChildAt(i)
            v.setOnClickListener(this)
            v.tag = iterator.next()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.help_button -> BillingActions.openHelp(this)
            R.id.back_button -> finish()
            else -> {
                findViewById<ViewSwitcher>(R.id.view_switcher).showNext()
                val subId = view.tag as String
                BillingActions.startPurchase(billing, subId, this)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The helper gets the result first; the default handling runs only if it returns false.
        if (!billing.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        billing.dispose()
        super.onDestroy()
    }

    override fun updatePrices() {
        val list = billing.skuDetails
        if (list != null) {
            // Card i is visited for each index of the list, so the list may not be longer than
            // subs_container's child count, because getChildAt returns null past the last card and
            // the cast then fails.
            for (i in list.indices) {
                val v = findViewById<LinearLayout>(R.id.subs_container).getChildAt(i) as CardView
                val id = v.tag as String
                for (s in list) {
                    // A card's tag is matched to an entry by comparing it with productId, ignoring case.
                    if (id.equals(s.productId, ignoreCase = true)) {
                        val priceID: Int
                        val subsID: Int
                        val labelID: Int
                        // The card position picks the text views: position 0 uses the 7-day ids, 2
                        // the 3-month ids, and 1 or any other the 30-day ids.
                        when (i) {
                            0 -> {
                                priceID = R.id.price_7_days
                                subsID = R.id.subs_7_days
                                labelID = R.id.label_7_days
                            }
                            2 -> {
                                priceID = R.id.price_3_months
                                subsID = R.id.subs_3_months
                                labelID = R.id.label_3_months
                            }
                            else -> {
                                priceID = R.id.price_30_days
                                subsID = R.id.subs_30_days
                                labelID = R.id.label_30_days
                            }
                        }
                        // The entry's description goes into the price view and its title into the
                        // subscription view.
                        v.findViewById<TextView>(priceID).text = s.description
                        v.findViewById<TextView>(subsID).text = s.title
                        val t = billing.getTransactionDetails(s)
                        val tv = v.findViewById<TextView>(labelID)
                        // The label is hidden when there are no transaction details. Otherwise
                        // autoRenewing picks between the purchased and renewing text.
                        if( t == null )
                            tv.visibility= View.GONE
                        else {
                            tv.visibility= View.VISIBLE
                            tv.text = if (t.purchaseInfo.purchaseData.autoRenewing)
                                getString(R.string.purchased)
                            else
                                getString(R.string.renewing)
                        }
                    }
                }
            }
        }

        // Runs even when skuDetails is null, so the cards reappear after loading with or without
        // prices.
        showSubsContainer()
    }

    override fun sendPurchase(productId: String, orderId: String, purchaseToken: String) {
        BillingActions.sendPurchase(this, productId, orderId, purchaseToken)
    }

    /**
     * Returning to the cards after an error leaves every card clickable again.
     */
    override fun onBillingError() {
        showSubsContainer()
    }

    /**
     * With two children showNext toggles, so the check makes this show the cards whatever is
     * displayed, and calling it twice is harmless.
     */
    private fun showSubsContainer() {
        val switcher = findViewById<ViewSwitcher>(R.id.view_switcher)
        if (switcher.currentView.id != R.id.subs_container)
            switcher.showNext()
    }

}
