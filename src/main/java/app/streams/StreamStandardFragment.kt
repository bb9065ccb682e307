/*
 * Lists the available stream standards as checkable items and saves the one the user picks. A
 * single subscription, bound to the view, loads settings once at start and again on each settings
 * change, maps them to the stream standard section and rebuilds the list only when that section
 * differs from the last one. The current value's item is checked and selected. A pick goes through
 * selectStandard, which saves it in the background, and onInactive cancels a save that is still
 * pending.
 */
package app.streams

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.stripe2.CheckableItem
import tv.torrovo.mobile.R
import app.stripe2.StripeItemType.CheckboxType
import app.ext.setVisibleOrGone
import app.settings.items.SettingsGroup
import app.stripe.scroll.EnsureVisibleScroller
import app.ui.base.BaseFragment
import app.rx2.disposeSingleOnDetach
import com.selnolix.model.subscriptions.TorrovoSettings
import com.selnolix.model.subscriptions.StreamStandard
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeView
import handler.scheduler.Schedulers
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class StreamStandardFragment : BaseFragment() {
    
    companion object {
        
        val factory: BaseFragment.Factory = object : BaseFragment.Factory {
            
            // Builds a fresh fragment and ignores the arguments bundle.
            override fun create(args: Bundle): StreamStandardFragment {
                return StreamStandardFragment()
            }
        }

        /** The companion under the name SettingsGroup uses. */
        @JvmField
        val FACTORY = this

        fun factory(): BaseFragment.Factory = factory
    }
    
    /**
     * The title is the settings group key itself.
     */
    override val screenTitle: String
        get() = key
    
    private val adapter = StripeAdapter()
    
    /**
     * Starts out disposed so that the first selectStandard call goes ahead.
     */
    private var disposable: Disposable = Disposables.disposed()
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_stream_standard, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val stripe = view.findViewById<StripeView>(R.id.stripe)
        with(stripe) {
            scrollStrategy = EnsureVisibleScroller.INSTANCE
            orientation = FocusDirection.VerticalDirection.DEFAULT
            adapter = this@StreamStandardFragment.adapter
        }
        
        val emptyView = view.findViewById<View>(R.id.empty)
        
        // The single starting item triggers the first load right away; later loads come from
        // settingsChanges, and loadSettings ignores the emitted value itself.
        Observable.just<Any>("")
            .mergeWith(app.content.SubscriptionService.instance.settingsChanges)
            .flatMapMaybe {
                this@StreamStandardFragment.loadSettings(it)
            }
            .map(SettingsMapper)
            .distinctUntilChanged()
            .disposeSingleOnDetach(view) { settings ->
                emptyView.setVisibleOrGone(settings.values.isEmpty())
                
                // Index of the first standard matching the current value, or -1 if none matches;
                // for example, values A, B, C with current value B give 1, so only B's item is
                // checked.
                var position = -1
                for ((index, item) in settings.values.withIndex()) {
                    if (item.value == settings.value) {
                        position = index
                        break
                    }
                }
                
                adapter.setItems(
                    settings.values.mapIndexed { index, item ->
                        StreamStandardItem(
                            item,
                            index == position
                        )
                    }, true, true
                )
                
                stripe.selectItem(position, false)
            }
    }
    
    override fun onInactive() {
        super.onInactive()
        // Cancels a save still in flight when the screen becomes inactive.
        disposable.dispose()
    }
    
    private val key = SettingsGroup.StreamStandard.INSTANCE.key
    
    /**
     * Load errors are shown and then swallowed, and an empty result becomes
     * TorrovoSettings.empty(). A failed load therefore never ends the settings stream.
     */
    private fun loadSettings(it: Any): Maybe<TorrovoSettings> =
        app.content.SubscriptionService.instance.getSettings(false)
            .observeOn(Schedulers.immediate())
            .doOnError(::showError)
            .onErrorComplete()
            .defaultIfEmpty(TorrovoSettings.empty)
    
    private fun selectStandard(value: StreamStandard) {
        // New picks are ignored while a previous save is still running, so at most one request is
        // pending at a time; errors are shown and dropped, so the save simply completes.
        if (!disposable.isDisposed) return
        disposable =
                app.content.SubscriptionService.instance.setStreamStandard(value.value)
                    .observeOn(Schedulers.immediate())
                    .doOnError(::showError)
                    .onErrorComplete()
                    .subscribe()
    }
    
    /**
     * Holds whether this standard is the current one; only items built with selected false pass
     * their standard on to selectStandard.
     */
    private inner class StreamStandardItem(value: StreamStandard, private val selected: Boolean) :
        CheckableItem(CheckboxType.INSTANCE, value.name, selected) {
        
        private val standard = value
        
        override fun isAvailableIn(context: Context): Boolean {
            // Reaching this for an unchecked item saves its standard, and the item always reports
            // itself available.
            if (!selected) selectStandard(standard)
            return true
        }
    }
}
