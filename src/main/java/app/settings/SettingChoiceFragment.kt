/*
 * Lists a setting's allowed values in a vertical stripe, with the current one checked. The list
 * loads once when the view is created and loads again on each settingsChanges emission from
 * SubscriptionService. Each load is mapped through the subclass's choices, and a repeat of the
 * same pair redraws nothing. Choosing an unchecked row sends it through the subclass's send. Only
 * one send runs at a time: it is held in request, and onInactive drops it.
 */
package app.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.SubscriptionService
import app.ext.setVisibleOrGone
import app.rx2.disposeSingleOnDetach
import app.stripe.scroll.EnsureVisibleScroller
import app.stripe2.CheckableItem
import app.stripe2.StripeItemType
import app.ui.base.BaseFragment
import com.selnolix.model.subscriptions.TorrovoSettings
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeView
import handler.scheduler.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import tv.torrovo.mobile.R

/**
 * A choice setting of the account: the allowed values with the current one checked; choosing
 * another sends it to the account's settings, which then reload.
 */
abstract class SettingChoiceFragment<T> : BaseFragment() {

    /**
     * The one adapter for the fragment's life; each redraw swaps its rows through replaceItems.
     */
    private val adapter = StripeAdapter()
    /**
     * The pending send. It starts disposed so that the first choice can go through.
     */
    private var request = Disposables.disposed()

    /** The setting's allowed values and the index of the current one. */
    protected abstract fun choices(settings: TorrovoSettings): Pair<List<T>, Int>

    /**
     * The label shown on the value's row.
     */
    protected abstract fun title(value: T): String

    /** Sends the chosen value to the account's settings. */
    protected abstract fun send(value: T): Completable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings_choice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stripe = view.findViewById<StripeView>(R.id.stripe_view)
        stripe.scrollStrategy = EnsureVisibleScroller.INSTANCE
        stripe.orientation = FocusDirection.VerticalDirection.DEFAULT
        stripe.adapter = adapter
        val placeholder = view.findViewById<View>(R.id.placeholder)

        // The leading "" triggers the first load. A failed load shows the error and then draws the
        // choices of TorrovoSettings.empty instead of ending the stream.
        Observable.just("")
            .mergeWith(SubscriptionService.instance.settingsChanges.map { "" })
            .flatMapMaybe {
                SubscriptionService.instance.getSettings(false)
                    .observeOn(Schedulers.immediate)
                    .doOnError { showError(it) }
                    .onErrorComplete()
                    .defaultIfEmpty(TorrovoSettings.empty)
            }
            .map { choices(it) }
            .distinctUntilChanged()
            .disposeSingleOnDetach(view) { (values, selected) ->
                placeholder.setVisibleOrGone(values.isEmpty())
                // The row whose index equals selected is checked. When selected is -1, because the
                // current value is not among the values, no row is checked.
                adapter.replaceItems(values.mapIndexed { index, value -> ValueItem(value, index == selected) })
                stripe.selectItem(selected, false)
            }
    }

    override fun onInactive() {
        super.onInactive()
        // Drops an unfinished send when the screen goes inactive, so the next choice can start a
        // new one.
        request.dispose()
    }

    private fun apply(value: T) {
        // One change at a time; choices made meanwhile are ignored.
        if (!request.isDisposed) return
        // The send's result is handled on Schedulers.immediate, and its errors are shown and then
        // swallowed. The completed subscription reports itself disposed, which lets the next
        // choice through.
        request = send(value)
            .observeOn(Schedulers.immediate)
            .doOnError { showError(it) }
            .onErrorComplete()
            .subscribe()
    }

    private inner class ValueItem(private val value: T, private val selected: Boolean) :
        CheckableItem(StripeItemType.CheckboxType.INSTANCE, title(value), selected) {

        /**
         * Runs when the row is chosen. The checked row sends nothing, and the check mark moves
         * only once reloaded settings give a new pair.
         */
        override fun isAvailableIn(context: Context): Boolean {
            if (!selected) apply(value)
            return true
        }
    }
}
