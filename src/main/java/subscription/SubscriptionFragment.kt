/*
 * Shows the current subscription's account, optional password, package type, expiry date and entry
 * point, and offers a shuffle action and a support link. onViewCreated builds the info rows and
 * binds them to the session stream and the entry-point Maybe, each subscribed through a helper
 * tied to the details container. The shuffle button opens a confirmation dialog wrapped in a
 * Completable. Confirming clears the stored password and restarts the process. The pending chain
 * is kept in the subscription field, which blocks a second dialog and is disposed in onInactive.
 */
package subscription

import android.content.DialogInterface
import android.os.Bundle
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.ProcessLifecycleMonitor
import app.content.SubscriptionService
import app.dialog5.IconDialog
import app.ext.findActivityComponent
import app.ext.getString3
import app.ext.getText3
import app.ext.setVisibleOrGone
import app.infoRow.InfoRowViewHolder
import app.initialization.InitializationManager
import app.resources.IdResources
import app.resources.LayoutResources
import app.resources.StringResources
import app.rx2.disposeObservableOnDetach
import app.rx2.disposeSingleOnDetachDefaults
import app.settings.items.FeatureFlags
import app.settings.items.SettingsGroup
import app.ui.base.BaseFragment
import app.vod.VodServiceClient
import support.SupportRoute
import com.selnolix.widgets.LinearUtilsLayout
import io.reactivex.Completable
import io.reactivex.Maybe
import com.selnolix.model.subscriptions.EntryPoint
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import handler.scheduler.immediate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Страница информации о подписке.
 */
class SubscriptionFragment : BaseFragment() {
    /**
     * Reuses the settings key held in screenName as the title.
     */
    override val screenTitle: String get() = screenName

    companion object {
        /**
         * The args bundle is ignored, and each call returns a new fragment.
         */
        private val FACTORY = object : Factory {
            override fun create(args: Bundle): SubscriptionFragment = SubscriptionFragment()
        }

        /**
         * Фабрика для создания фрагмента.
         */
        val factory: Factory
            get() = FACTORY

        fun factory(): Factory = FACTORY
        /**
         * Built on first use with the default locale at that moment. The pattern gives the day,
         * abbreviated month and four-digit year.
         */
        private val DATE_FORMAT = lazy {
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        }

        private val dateFormat: SimpleDateFormat get() = DATE_FORMAT.value
    }

    private val screenName = SettingsGroup.SubscriptionInfo.INSTANCE.key
    /**
     * Starts disposed so the first tap passes the isDisposed check in loadSession.
     */
    private var subscription: Disposable = Disposables.disposed()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutResources.fragment_subscription, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val shuffle: Button = view.findViewById(IdResources.shuffle)
        // The same flag decides whether the password row is created.
        shuffle.setVisibleOrGone(FeatureFlags.isEnabled())
        shuffle.setOnClickListener { loadSession() }
        val support: Button = view.findViewById(IdResources.support)
        support.setOnClickListener { openSupport() }
        val content = view.findViewById<LinearUtilsLayout>(IdResources.fragment_content)
        // When no next view is found, pressing right keeps focus on the current view. Other
        // directions return null.
        content.setOnFocusSearchListener { focused, direction ->
            FocusFinder.getInstance().findNextFocus(content, focused, direction)
                ?: focused.takeIf { direction == View.FOCUS_RIGHT }
        }
        val inflater = LayoutInflater.from(view.context)
        val container = view.findViewById<ViewGroup>(IdResources.details_container)
        val createRow = ::InfoRowViewHolder
        val infoAccountRow = createRow(inflater, container, StringResources.info_account)
        // Created only when the flag is on, so the session binding sets it through a safe call.
        val infoPasswordRow: InfoRowViewHolder? =
            if (FeatureFlags.isEnabled()) createRow(inflater, container, StringResources.info_password) else null
        val infoTypeRow = createRow(inflater, container, StringResources.info_type)
        val infoEndDateRow = createRow(inflater, container, StringResources.info_end_date)
        val infoEntryPointRow = createRow(inflater, container, StringResources.info_entry_point)
        SubscriptionService.instance.sessionStream.observeOn(immediate)
            .disposeSingleOnDetachDefaults(container) { session ->
                infoAccountRow.value = session.account.login
                infoPasswordRow?.value = session.password
                infoTypeRow.value = session.account.packetName
                // packetExpiry is passed to Date(long), which treats it as epoch milliseconds. A
                // value of 0 or below leaves the row value null.
                infoEndDateRow.value = session.account.packetExpiry
                    .takeIf { date -> date > 0 }
                    ?.let { date -> dateFormat.format(Date(date)) }
            }
        // entryPoint is cast without a check, so the cast is suppressed.
        @Suppress("UNCHECKED_CAST")
        (VodServiceClient.instance.entryPoint as Maybe<EntryPoint>).observeOn(immediate)
            .disposeObservableOnDetach(container) { provider ->
                infoEntryPointRow.value = provider.alias
            }
    }

    override fun onInactive() {
        super.onInactive()
        // Disposing a pending confirmation dismisses its dialog through the cancellable set below.
        subscription.dispose()
    }

    private fun loadSession() {
        // Does nothing while a confirmation is still pending.
        if (subscription.isDisposed) {
            subscription = Completable.create { emitter ->
                val dialog = IconDialog(requireContext()).apply {
                    setMessage(getString3(StringResources.confirmation_not_undoable))
                    // The positive button completes the emitter, which leads to doOnComplete.
                    setButtonInternal(DialogInterface.BUTTON_POSITIVE, getText3(StringResources.utils), { _, _ -> emitter.onComplete() }, true)
                    // cancel() fires the dialog's cancel listener, which errors the emitter with
                    // CancellationException.
                    setButtonInternal(DialogInterface.BUTTON_NEGATIVE, getText3(StringResources.cancel), { _, _ -> cancel() }, true)
                }
                dialog.setOnCancelListener { emitter.onError(CancellationException()) }
                dialog.show()
                // Initial focus sits on the cancel button.
                dialog.requestButtonFocus(DialogInterface.BUTTON_NEGATIVE)
                // Disposing the chain dismisses the dialog.
                emitter.setCancellable { dialog.dismiss() }
            }.observeOn(immediate)
                .doOnComplete { // перезапускаем процесс
                    // The password is cleared before the process restarts.
                    InitializationManager.instance.clearPassword()
                    ProcessLifecycleMonitor.instance.restartProcess(requireActivity())
                }.onErrorComplete().subscribe()
        }
    }

    private fun openSupport() {
        // If context is null or no component is found, nothing is navigated.
        findActivityComponent(context)?.navigate(SupportRoute)
    }
}
