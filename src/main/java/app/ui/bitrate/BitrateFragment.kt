/*
 * Shows the stream bitrate choices as a vertical list of checkable items, with the current value
 * checked, and writes a new bitrate when an unchecked item is used. onViewCreated reloads settings
 * at start and after every settings change, then rebuilds the adapter from the bitrate part.
 * Bitrate writes go through applyBitrate, which keeps at most one write subscription in
 * settingsSubscription; onInactive disposes it.
 */
package app.ui.bitrate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.SubscriptionService
import app.ext.setVisibleOrGone
import app.resources.IdResources
import app.resources.LayoutResources
import app.rx2.disposeSingleOnDetach
import app.settings.items.SettingsGroup
import app.stripe.scroll.EnsureVisibleScroller
import app.stripe2.CheckableItem
import app.stripe2.StripeItemType
import app.ui.base.BaseFragment
import com.selnolix.model.subscriptions.Bitrate
import com.selnolix.model.subscriptions.BitrateSettings
import com.selnolix.model.subscriptions.TorrovoSettings
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeView
import handler.scheduler.Schedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class BitrateFragment : BaseFragment() {

    private val bitrateAdapter: StripeAdapter = StripeAdapter()

    /**
     * Starts disposed so the first applyBitrate may run; a non-disposed value means a write is
     * still pending.
     */
    private var settingsSubscription: Disposable = Disposables.disposed()

    override val screenTitle: String = SettingsGroup.StreamBitrate.INSTANCE.key

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(LayoutResources.fragmentBitrate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val stripeView = view.findViewById<StripeView>(IdResources.stripeView)
        stripeView.scrollStrategy = EnsureVisibleScroller.INSTANCE
        stripeView.orientation = FocusDirection.VerticalDirection.DEFAULT
        stripeView.adapter = bitrateAdapter

        val placeholder = view.findViewById<View>(IdResources.placeholder)

        // The single initial marker triggers the first load, and each settingsChanges event maps
        // to the same marker to trigger a reload with getSettings(false).
        val loadSettings = Observable
            .just("")
            .mergeWith(SubscriptionService.instance.settingsChanges.map { "" })
            .flatMapMaybe { SubscriptionService.instance
                .getSettings(false)
                .observeOn(Schedulers.immediate)
                .doOnError { showError(it) }
                .onErrorComplete()
                .defaultIfEmpty(TorrovoSettings.empty)
            }

        // distinctUntilChanged skips rebuilding the list when the mapped bitrate settings equal
        // the previous ones.
        loadSettings
            .map(SettingsMapper)
            .distinctUntilChanged()
            .disposeSingleOnDetach(view) { settings ->

                placeholder.setVisibleOrGone(settings.values.isEmpty())

                // For values [a, b, c] with current value b this gives 1, so only the second item
                // is checked; if the value is not in the list it is -1, no item is checked and
                // selectItem receives -1.
                val selectedIndex = settings.values.indexOfFirst { item ->
                    item.value == settings.value
                }

                bitrateAdapter.replaceItems(
                    settings.values.mapIndexed { index, bitrate ->
                        BitrateItem(
                            value = bitrate,
                            selected = index == selectedIndex
                        )
                    }
                )

                stripeView.selectItem(
                    selectedIndex,
                    false
                )
            }
    }

    override fun onInactive() {
        super.onInactive()

        // Disposing cancels a pending write and lets the next applyBitrate start a new one.
        settingsSubscription.dispose()
    }

    private fun applyBitrate(value: Bitrate) {
        // Requests are ignored while the previous write's disposable is not yet disposed.
        if (settingsSubscription.isDisposed.not()) {
            return
        }

        settingsSubscription = SubscriptionService.instance
            .setBitrate(value.value)
            .observeOn(Schedulers.immediate)
            .doOnError { showError(it) }
            .onErrorComplete()
            .subscribe()
    }

    private inner class BitrateItem(private val value: Bitrate, private val selected: Boolean) :
        CheckableItem(StripeItemType.CheckboxType.INSTANCE, value.title, selected) {

        override fun isAvailableIn(context: Context): Boolean {
            // The already-checked item does not rewrite its value; the method still always reports
            // the item as available.
            if (!selected) {
                applyBitrate(value)
            }
            return true
        }
    }

    private object SettingsMapper : (TorrovoSettings) -> BitrateSettings {
        override fun invoke(settings: TorrovoSettings): BitrateSettings = settings.bitrate
    }

    companion object {

        val factory: Factory = object : Factory {
            // The arguments bundle is ignored; every call returns a new fragment.
            override fun create(args: Bundle): BitrateFragment = BitrateFragment()
        }

        fun factory(): Factory = factory
    }
}
