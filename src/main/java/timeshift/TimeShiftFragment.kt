/*
 * Settings screen that lists the time-shift options as checkable stripe items. It loads the
 * settings once at start and again on each settings change. It maps them to the timeShift value
 * and redraws the list only when that value differs from the last one. Choosing an item sends a
 * new shift through setTimeShift. The disposable field is shared by setTimeShift and onDestroy and
 * tracks whether an update is still in flight.
 */
package timeshift

import tv.torrovo.mobile.R
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.SubscriptionService
import app.ext.setVisibleOrGone
import app.rx2.disposeSingleOnDetach
import app.settings.items.SettingsGroup
import app.stripe.scroll.EnsureVisibleScroller
import app.stripe2.CheckableItem
import app.stripe2.StripeItemType
import app.ui.base.BaseFragment
import com.selnolix.model.subscriptions.TorrovoSettings
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeView
import handler.scheduler.Schedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class TimeShiftFragment : BaseFragment() {
    override val screenTitle: String = SettingsGroup.Timeshift.INSTANCE.key

    private val stripeAdapter = StripeAdapter()
    /**
     * Starting out disposed means "no update in flight", so the first setTimeShift call goes
     * through.
     */
    private var disposable = Disposables.disposed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fr_stripe, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stripeView = view.findViewById<StripeView>(R.id.stripeView)
        stripeView.scrollStrategy = EnsureVisibleScroller.INSTANCE
        stripeView.orientation = FocusDirection.VerticalDirection.DEFAULT
        stripeView.adapter = stripeAdapter

        val placeholder = view.findViewById<View>(R.id.alert)
        // just("") fires the first load at once, and settings changes fire the later ones;
        // distinctUntilChanged drops a timeShift equal to the previous one, so the list is not
        // rebuilt for nothing.
        val data = Observable.just<Any>("")
            .mergeWith(SubscriptionService.instance.settingsChanges)
            .flatMap {
                // A failed load is shown and replaced by TorrovoSettings.empty, so the stream
                // keeps running for later changes.
                SubscriptionService.instance.getSettings(false)
                    .subscribeOn(Schedulers.immediate)
                    .doOnError(::showError)
                    .toObservable()
                    .onErrorReturnItem(TorrovoSettings.empty)
            }
            .map(TorrovoSettings::timeShift)
            .distinctUntilChanged()

        data.disposeSingleOnDetach(view) {
            // The placeholder shows only when the option list is empty.
            placeholder.setVisibleOrGone(it.values.isEmpty())

            // For example, values [0, 1, 2] with value 1 give position 1, and only that item is
            // checked; a value not in the list gives -1, and no item is checked.
            val currentPosition = it.values.indexOfFirst { option -> option == it.value }
            val stripeItems = it.values.mapIndexed { index, value -> StripeItem(value, index == currentPosition) }
            stripeAdapter.replaceItems(stripeItems)
            stripeView.selectItem(currentPosition, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes an update that is still pending when the screen goes away.
        disposable.dispose()
    }

    private fun setTimeShift(shift: Int) {
        // Skip while a previous update is still running
        if (!disposable.isDisposed) return

        // Errors are shown, then turned into completion, so the subscription always ends and the
        // next call is allowed.
        disposable = SubscriptionService.instance.setTimeShift(shift)
            .subscribeOn(Schedulers.immediate)
            .doOnError(::showError)
            .onErrorComplete()
            .subscribe()
    }

    private inner class StripeItem(
        private val optionValue: Int,
        private val selected: Boolean
    ) : CheckableItem(StripeItemType.CheckboxType.INSTANCE, optionValue.toString(), selected) {

        /**
         * Whenever the item is unselected, this check requests that option's shift; it always
         * reports the item as available.
         */
        override fun isAvailableIn(context: Context): Boolean {
            if (!selected) setTimeShift(optionValue)
            return true
        }
    }

    companion object {
        /**
         * A single shared factory whose create ignores its args and returns a new
         * TimeShiftFragment; factory() returns this same object.
         */
        val creator = object : BaseFragment.Factory {
            override fun create(args: Bundle) = TimeShiftFragment()
        }

        fun factory(): BaseFragment.Factory = creator
    }
}
