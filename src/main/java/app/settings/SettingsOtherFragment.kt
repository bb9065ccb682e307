/*
 * Builds the "Other" settings screen as a vertical stripe list of action rows and toggles, and
 * runs the action behind whichever row is activated. In onCreate a reactive stream loads the
 * subscription settings, reloading on change notifications or explicit requests, and rebuilds the
 * whole item list from each result. Rows call back into private action methods that share one
 * Disposable as a guard, so only one action runs at a time and later taps are just logged. The
 * catch-up archive toggle asks the user to confirm before disabling, shows a progress dialog
 * around the service call, and forces a settings reload on failure so the checkbox matches the
 * server state.
 */
package app.settings

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import tv.torrovo.mobile.R
import app.base.ProcessLifecycleMonitor
import app.dialog5.IconDialog
import app.dialog5.MessageDialog
import app.ext.getBoolean3
import app.ext.getString3
import app.ext.getText3
import app.image.ImageLoader
import app.logging.LoggerFactory
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import app.rx2.subscribeSingleUntilDestroyed
import app.settings.items.FeatureFlags
import app.settings.items.SettingsGroup
import app.stripe.scroll.EnsureVisibleScroller
import app.stripe2.CheckableItem
import app.stripe2.IconItem
import app.stripe2.StripeItemType
import app.ui.base.BaseFragment
import app.content.SubscriptionService
import app.vod.VodServiceClient
import com.selnolix.model.subscriptions.TorrovoSettings
import com.selnolix.views.stripe.FocusDirection
import com.selnolix.views.stripe.StripeAdapter
import com.selnolix.views.stripe.StripeItem
import com.selnolix.views.stripe.StripeView
import handler.scheduler.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import search.SearchRepository

class SettingsOtherFragment : BaseFragment() {
    /**
     * A getter, so reading screenName declared on the next line is fine even though it is
     * initialised later.
     */
    override val screenTitle: String get() = screenName
    private val screenName = SettingsGroup.Other.INSTANCE.key
    /**
     * Starts already disposed so that the first action passes the isDisposed guard; each action
     * replaces it with its own subscription.
     */
    private var disposable: Disposable = Disposables.disposed()
    private val stripeAdapter = StripeAdapter()
    /**
     * Used only in the busy log message to name the action still holding the guard.
     */
    private var currentAction = ""
    /**
     * Any value pushed here triggers a settings reload in the onCreate stream; the code only ever
     * pushes the empty string.
     */
    private val settingsSubject = PublishSubject.create<String>()
    /**
     * Created on first use and not cancelable, so the user cannot dismiss it while a catch-up
     * change is in progress.
     */
    private val progressDialog: MessageDialog by lazy {
        MessageDialog(requireContext()).apply {
            setCancelable(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reload the settings initially and whenever they change or a reload is requested
        val stream: Observable<TorrovoSettings> = if (FeatureFlags.isEnabled())
            // The empty string only triggers the first load. switchMapMaybe drops a fetch still in
            // flight when a newer trigger arrives. A failed fetch shows the error and yields
            // TorrovoSettings.empty, so the stream never terminates and later triggers still
            // reload.
            Observable.just("")
                    .mergeWith(settingsSubject)
                    .mergeWith(SubscriptionService.instance.settingsChanges.map { "" })
                    .switchMapMaybe {
                        SubscriptionService.instance.getSettings(false)
                                .subscribeOn(Schedulers.immediate)
                                .doOnError { showError(it) }
                                .onErrorReturnItem(TorrovoSettings.empty)
                    }
        else
            Observable.just(TorrovoSettings.empty)

        // Each emitted settings object replaces the adapter's items with a freshly built list, so
        // row state such as the archive checkbox always reflects the latest load.
        subscribeSingleUntilDestroyed(stream
                .observeOn(Schedulers.immediate), this) { items ->
            stripeAdapter.replaceItems(buildSettingsItems(items))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_other, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created with the fragment, so items delivered by the stream before the
        // view exists are shown once it is attached here.
        view.findViewById<StripeView>(R.id.stripe_view).apply {
            scrollStrategy = EnsureVisibleScroller.INSTANCE
            orientation = FocusDirection.VerticalDirection.DEFAULT
            adapter = stripeAdapter
        }
    }

    /**
     * Only logs; the user gets no feedback when a tap is skipped.
     */
    private fun showBusyMessage() = logger.info("Another action $currentAction is running. Skipping...")

    /**
     * onErrorComplete makes failures end the chain as a plain completion, and the toast appears
     * once the subscription starts.
     */
    private fun clearImageCache() {
        if (!disposable.isDisposed) {
            showBusyMessage()
            return
        }

        currentAction = "clearImageCache"

        disposable = ImageLoader.cleanup()
                .onErrorComplete()
                .observeOn(Schedulers.immediate)
                .doOnSubscribe { showToast(getString3(R.string.settings_action_started)) }
                .subscribe()
    }

    /**
     * Same guard and shape as clearImageCache, but asks the VOD service client to refresh with the
     * given flags instead.
     */
    private fun clearEpgCache() {
        if (!disposable.isDisposed) {
            showBusyMessage()
            return
        }
        currentAction = "clearEpgCache"

        disposable = VodServiceClient.instance.refresh(false, true, false)
                .onErrorComplete()
                .observeOn(Schedulers.immediate)
                .doOnSubscribe { showToast(getString3(R.string.settings_action_started)) }
                .subscribe()
    }

    /**
     * Same guard and shape as the other clear actions, applied to the stored search query history.
     */
    private fun clearSearchHistory() {
        if (!disposable.isDisposed) {
            showBusyMessage()
            return
        }
        currentAction = "clearSearchHistory"

        disposable = SearchRepository.INSTANCE.clearQueryHistory()
                .onErrorComplete()
                .observeOn(Schedulers.immediate)
                .doOnSubscribe { this.showToast(getString3(R.string.settings_action_started)) }
                .subscribe()
    }

    /**
     * Receives the checkbox state as it was before the tap: false means turn the archive on
     * directly, true means ask for confirmation and then turn it off.
     */
    private fun changeCatchupEnabledStatus(enabled: Boolean) {
        if (!disposable.isDisposed) {
            showBusyMessage()
            return
        }
        currentAction = "changeCatchupEnabledStatus"
        val completable: Completable
        val errorHandler: (Throwable) -> Unit
        if (!enabled) {
            // Ten seconds without completion ends the call with a timeout error, which reaches
            // errorHandler like any other failure.
            completable = SubscriptionService.instance.setCatchupEnabled(true)
                    .timeout(10, TimeUnit.SECONDS)
                    .observeOn(Schedulers.immediate)
                    .doOnSubscribe { progressDialog.show() }
                    .doFinally { progressDialog.hide() }
            // On failure the settings are reloaded so the unchanged server state redraws the
            // checkbox, then the error is shown.
            errorHandler = {
                settingsSubject.onNext("")
                showError(it)
            }
        } else {
            // Disabling the archive has to be confirmed by the user first
            completable = Completable.create { emitter ->
                val dialog = IconDialog(requireContext())
                dialog.setTitle(R.string.settings_disable_epg_archive_title)
                dialog.setMessage(getString3(R.string.settings_disable_epg_archive_message))
                dialog.setButtonInternal(DialogInterface.BUTTON_POSITIVE, getText3(R.string.settings_disable_epg_archive_confirm), { _, _ -> emitter.onComplete() }, true)
                dialog.setButtonInternal(DialogInterface.BUTTON_NEGATIVE, getText3(R.string.settings_disable_epg_archive_cancel), { _, _ -> dialog.cancel() }, true)
                dialog.setOnCancelListener { emitter.onError(CancellationException()) }
                dialog.show()
                // Focus starts on the cancel button, so an accidental confirm press does not
                // disable the archive.
                dialog.requestButtonFocus(DialogInterface.BUTTON_NEGATIVE)
                // If the chain is disposed while the dialog is open, the dialog is dismissed too.
                emitter.setCancellable { dialog.dismiss() }
            }.subscribeOn(Schedulers.immediate)
                    .andThen(
                            SubscriptionService.instance.setCatchupEnabled(false)
                                    .timeout(10, TimeUnit.SECONDS)
                                    .observeOn(Schedulers.immediate)
                                    .doOnSubscribe { progressDialog.show() }
                                    .doFinally { progressDialog.hide() }
                                    .doOnError { showError(it) })
            // Reached both on user cancel and on service failure; the service error was already
            // shown by the inner doOnError, so this only reloads the settings.
            errorHandler = { settingsSubject.onNext("") }
        }
        // onErrorComplete after the handler keeps errors from going unhandled in subscribe().
        disposable = completable
                .doOnError(errorHandler)
                .onErrorComplete()
                .subscribe()
    }

    /**
     * Rows appear in a fixed order: image cache, EPG cache, optional archive toggle, search
     * history, time display, IPv6, and optional restart.
     */
    private fun buildSettingsItems(settings: TorrovoSettings): List<StripeItem> {
        val items = ArrayList<StripeItem>()
        items.add(object : IconItem(StripeItemType.SpacerType.INSTANCE,
                getString3(R.string.settings_clear_image_cache)) {
            override fun getId() = "clear_image_cache"

            // Activating the row runs the action and always reports true.
            override fun isAvailableIn(context: Context): Boolean {
                clearImageCache()
                return true
            }
        })
        items.add(object : IconItem(StripeItemType.SpacerType.INSTANCE,
                getString3(R.string.settings_clear_epg_cache)) {
            override fun getId() = "clear_epg_cache"

            override fun isAvailableIn(context: Context): Boolean {
                clearEpgCache()
                return true
            }
        })
        // Hidden while the flag is off or when the settings failed to load, because a failed load
        // yields TorrovoSettings.empty.
        if (FeatureFlags.isEnabled() && settings != TorrovoSettings.empty) {
            items.add(object : CheckableItem(StripeItemType.LabelType.INSTANCE,
                    getString3(R.string.settings_enable_epg_archive),
                    settings.catchup.value != 0L) {
                override fun getId() = "enable_epg_archive"

                override fun isAvailableIn(context: Context): Boolean {
                    // checked is passed without toggling first; the visible state changes only
                    // when a reload rebuilds the list.
                    changeCatchupEnabledStatus(checked)
                    return true
                }
            })
        }
        items.add(object : IconItem(StripeItemType.SpacerType.INSTANCE,
                getString3(R.string.settings_clear_search_history)) {
            override fun getId() = "clear_search_history"

            override fun isAvailableIn(context: Context): Boolean {
                clearSearchHistory()
                return true
            }
        })
        items.add(ShowTimeOption(item = StripeItemType.LabelType.INSTANCE,
                title = getString3(R.string.settings_show_time_in_playback_controls),
                checked = PreferenceHelper.instance.getValue(AppSettings.instance.showTimePref) as Boolean
        ))
        items.add(Ipv6Option(item = StripeItemType.LabelType.INSTANCE,
                title = getString3(R.string.settings_ipv6),
                checked = PreferenceHelper.instance.getValue(AppSettings.instance.ipv6Pref) as Boolean
        ))
        // The restart row is included only when restartEnabled is true.
        if (restartEnabled) {
            items.add(object : IconItem(StripeItemType.SpacerType.INSTANCE,
                    getString3(R.string.settings_restart_app)) {
                override fun getId() = "restart_app"

                override fun isAvailableIn(context: Context): Boolean {
                    // Needs the fragment to be attached, since requireActivity throws otherwise.
                    ProcessLifecycleMonitor.instance.restartProcess(requireActivity())
                    return true
                }
            })
        }
        return items
    }

    companion object {
        private val logger = LoggerFactory.newLogger("SettingsOtherFragment")
        private val restartEnabled = getBoolean3(R.bool.one)

        /**
         * create ignores its arguments and always returns a new fragment.
         */
        val factory = object : Factory {
            override fun create(args: Bundle) = SettingsOtherFragment()
        }

        /**
         * Returns the same shared factory object on every call.
         */
        fun factory(): Factory = factory
    }

}

private class Ipv6Option(item: StripeItemType,
                         title: String,
                         checked: Boolean)
    : CheckableItem(item, title, checked) {
    override fun getId() = "ipv6"

    override fun isAvailableIn(context: Context): Boolean {
        // Toggles first, so the value written is the new state shown on screen; for example a box
        // that was false becomes true and true is stored.
        toggle()
        PreferenceHelper.instance.writeValue(AppSettings.instance.ipv6Pref, checked)
        return true
    }
}

private class ShowTimeOption(item: StripeItemType,
                             title: String,
                             checked: Boolean)
    : CheckableItem(item, title, checked) {
    override fun getId() = "show_time_in_playback_controls"

    override fun isAvailableIn(context: Context): Boolean {
        // Toggles before writing, like Ipv6Option, so the stored preference matches the new
        // checkbox state.
        toggle()
        PreferenceHelper.instance.writeValue(AppSettings.instance.showTimePref, checked)
        return true
    }
}
