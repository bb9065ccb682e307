package app.settings.server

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
import com.selnolix.model.subscriptions.StreamServer
import com.selnolix.model.subscriptions.TorrovoSettings
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeView
import handler.scheduler.Schedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import tv.torrovo.mobile.R

/**
 * The stream server setting: the allowed values with the current one checked; choosing
 * another sends it to the account's settings, which then reload.
 */
class StreamServerFragment : BaseFragment() {

    override val screenTitle: String get() = SettingsGroup.StreamServer.INSTANCE.key

    private val adapter = StripeAdapter()
    private var request = Disposables.disposed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_settings_choice, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stripe = view.findViewById<StripeView>(R.id.stripe_view)
        stripe.scrollStrategy = EnsureVisibleScroller.INSTANCE
        stripe.orientation = FocusDirection.VerticalDirection.DEFAULT
        stripe.adapter = adapter
        val placeholder = view.findViewById<View>(R.id.placeholder)

        Observable.just("")
            .mergeWith(SubscriptionService.instance.settingsChanges.map { "" })
            .flatMapMaybe {
                SubscriptionService.instance.getSettings(false)
                    .observeOn(Schedulers.immediate)
                    .doOnError { showError(it) }
                    .onErrorComplete()
                    .defaultIfEmpty(TorrovoSettings.empty)
            }
            .map { it.streamServer }
            .distinctUntilChanged()
            .disposeSingleOnDetach(view) { settings ->
                placeholder.setVisibleOrGone(settings.values.isEmpty())
                val selected = settings.values.indexOfFirst { it.value == settings.value }
                adapter.replaceItems(settings.values.mapIndexed { index, value -> ValueItem(value, index == selected) })
                stripe.selectItem(selected, false)
            }
    }

    override fun onInactive() {
        super.onInactive()
        request.dispose()
    }

    private fun apply(value: String) {
        // One change at a time; choices made meanwhile are ignored.
        if (!request.isDisposed) return
        request = SubscriptionService.instance.setStreamServer(value)
            .observeOn(Schedulers.immediate)
            .doOnError { showError(it) }
            .onErrorComplete()
            .subscribe()
    }

    private inner class ValueItem(private val server: StreamServer, private val selected: Boolean) :
        CheckableItem(StripeItemType.CheckboxType.INSTANCE, server.title, selected) {

        override fun isAvailableIn(context: Context): Boolean {
            if (!selected) apply(server.value)
            return true
        }
    }

    companion object {
        val factory: Factory = object : Factory {
            override fun create(args: Bundle): StreamServerFragment = StreamServerFragment()
        }

        fun factory(): Factory = factory

        /** The companion under the name SettingsGroup uses. */
        @JvmField
        val FACTORY = this
    }
}
