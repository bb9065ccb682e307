/*
 * Watches API responses for session errors with status 11 or 12, kills the affected session once,
 * and tries to log in again before falling back to a login or error dialog. intercept,
 * resetSession and setActiveRequest share one lock over the kill flag, the reset time and the
 * shown dialog. sessionKilled stays set from the first error until resetSession clears it, either
 * after a successful re-login or when sessionSubject emits an active session. onAttach wires up
 * the session subscription and the screen-on receiver that retry handling, and onDetach tears them
 * down.
 */
package app.cloud.interceptors

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.PowerManager
import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api2.SessionManager
import app.asset2.ErrorCode
import app.clock.TimeSync
import app.dbo2.CredentialsDbo
import app.dbo2.Session
import app.dialog.ColorBackgroundDialog
import app.dialog4.CmsAlertDialog
import app.dialog4.OverlayDialog
import app.ext.getApp
import app.ext.getBoolean3
import app.ext.getString3
import app.ext.setVisibleOrGone
import app.ext.startActivityNewTask
import app.logging.LoggerFactory
import tv.torrovo.mobile.R
import app.res.DimenIds
import app.ext.BroadcastKt
import app.subscription2.AuthSettingsBase
import app.tracing.launchTask
import com.selnolix.cms.base.exceptions.CloudException
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * intercept returns true for non-settings requests while the session is killed or inactive, and
 * after it starts handling a matching error; settings requests get a CloudException instead, and
 * other requests get false.
 */
class InvalidSessionInterceptor : RequestInterceptor() {

    companion object {
        private val logger = LoggerFactory.newLogger("InvalidSessionInterceptor")
        /**
         * Only these statuses count as session errors; for any other status intercept returns
         * false or, for a settings request on a killed session, throws.
         */
        private val retryErrorCodes = arrayOf(11, 12)
        private val handledActions = listOf("update", "authorize")
        /**
         * Read once and used by both dialogs to choose between re-authorizing and closing the
         * launcher.
         */
        private val newLoginFlow = getBoolean3(R.bool.authorize_new)
    }

    /**
     * Requests stamped before the last reset are treated as stale. Example: a reset at 1000 and a
     * request with timestamp 990 and status 11 give isLaterError false, so the new session is not
     * killed again.
     */
    private var lastResetTime: Long = 0
    /**
     * Assigned in onAttach, so onDetach without a prior onAttach would throw.
     */
    private lateinit var screenReceiver: BroadcastReceiver
    private val sessionManager by lazy { inject(SessionManager::class) }
    private val authManager by lazy { inject(AuthSettingsBase.SettingsStore::class) }
    private val powerManager by lazy { getApp().getSystemService(Context.POWER_SERVICE) as PowerManager }
    private val lock = Any()
    /**
     * Flipped with compareAndSet so only the first status 11 or 12 error starts handling;
     * resetSession and onDetach clear it.
     */
    private val sessionKilled = AtomicBoolean(false)
    /**
     * Makes a second concurrent relogin fail its check, and makes onSubscriptionChanged ignore
     * sessions that arrive mid-login.
     */
    private val reLoginInProgress = AtomicBoolean(false)
    /**
     * Changed only through setActiveRequest, so at most one of the two dialogs is shown.
     */
    private var activeRequest: OverlayDialog? = null
    private var subscription: Disposable = Disposables.disposed()
    /**
     * Counts automatic re-login tries started by handleError11; the retry button sets it back to
     * 0.
     */
    private val pendingLoginRetries: AtomicInteger = AtomicInteger(0)
    private val loginDialog = LoginDialogController()
    private val errorDialog = ErrorDialogController()

    /**
     * Dialog for status 11: the positive button retries, and the negative one stays hidden until a
     * retry from the button has failed.
     */
    private inner class LoginDialogController : CmsAlertDialog(1L) {
        val buttonText: String
            get() = getString3(if (inProgress) R.string.continue_watching else R.string.retry)

        var message: String = ""
            set(value) {
                field = value
                setDialogMessage(value)
            }

        // The setter refreshes the UI only on a real change, so repeated assignments cost nothing.
        var inProgress: Boolean = false
            set(value) {
                if (field != value) {
                    field = value
                    runOnUiThread { updateButtonState(value) }
                }
            }

        init {
            // A failed retry sets inProgress, which relabels the positive button and reveals the
            // negative one.
            val handleAction = {
                launchTask(logger, "handle11ErrorAction", {}) {
                    pendingLoginRetries.set(0)
                    if (!retryPlayback()) {
                        inProgress = true
                    }
                }
            }
            // The factory reads message and inProgress each time it builds the dialog, so a
            // rebuilt dialog shows the current state.
            postFactory { act ->
                val disconnectText =
                    if (newLoginFlow) R.string.disconnect else R.string.close
                val disconnectAction: () -> Unit =
                    if (newLoginFlow) { { launchAuthorize() } } else { { closeLauncher() } }
                ColorBackgroundDialog(act, DimenIds.dialogTheme).apply {
                    setTitle(R.string.session_error_title)
                    setMessage(message.ifEmpty { getString3(R.string.localized_session_not_loaded_error) })
                    setButtonInternal(
                        AlertDialog.BUTTON_POSITIVE,
                        buttonText,
                        { _, _ -> handleAction() },
                        false)

                    setButtonInternal(AlertDialog.BUTTON_NEGATIVE,
                        getString3(disconnectText),
                        { _, _ -> disconnectAction() },
                        false)

                    getButton(AlertDialog.BUTTON_NEGATIVE)?.setVisibleOrGone(inProgress)
                }
            }
            stateHolder.addIds(handledActions)
        }

        // Hiding the dialog resets inProgress, so the next showing starts with the retry label and
        // no negative button.
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (!visible) {
                inProgress = false
            }
        }

        private fun updateButtonState(inProgress: Boolean) {
            // Before the dialog is built there is nothing to update; the factory picks up the
            // state later.
            val dialog = dialog ?: return
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.text = buttonText
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setVisibleOrGone(inProgress)
        }

        private fun setDialogMessage(msg: String) {
            runOnUiThread {
                dialog?.setMessage(msg)
            }
        }
    }

    /**
     * Dialog for status 12 failures, with a single button that re-authorizes or exits depending on
     * newLoginFlow.
     */
    private inner class ErrorDialogController : CmsAlertDialog(1L) {
        var message: String = ""
            set(value) {
                field = value
                setDialogMessage(value)
            }

        init {
            postFactory { act ->
                val e12ButtonText =
                    if (newLoginFlow) R.string.reauth else R.string.exit

                val action: () -> Unit =
                    if (newLoginFlow) { { launchAuthorize() } } else { { closeLauncher() } }

                ColorBackgroundDialog(act, DimenIds.dialogTheme).apply {
                    setTitle(R.string.debug)
                    setMessage(message.ifEmpty { getString3(R.string.error) })
                    setButtonInternal(AlertDialog.BUTTON_POSITIVE, getString3(e12ButtonText), { _, _ -> action() }, false)
                    getButton(AlertDialog.BUTTON_POSITIVE)?.maxLines = 2
                }
            }
            stateHolder.addIds(handledActions)
        }

        private fun setDialogMessage(msg: String) {
            runOnUiThread {
                dialog?.setMessage(msg)
            }
        }
    }

    /**
     * Returns the relogin result; only on success does it reset the session and broadcast a
     * playback retry.
     */
    private suspend fun retryPlayback(): Boolean =
        relogin().also { isSuccess ->
            if (isSuccess) {
                resetSession()
                getApp().sendBroadcast(Intent("com.torrovo.intent.playback.ACTION_RETRY_PLAYBACK"))
            }
        }

    private suspend fun relogin(): Boolean {
        // A second caller while a login runs gets an IllegalStateException instead of starting
        // another login.
        check(reLoginInProgress.compareAndSet(false, true)) { "Already on login" }
        var result = false
        // A login exception is logged and reported as false, cancellation is passed on, and the
        // flag is cleared in every case.
        try {
            sessionManager.login()
            result = true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.info("re-login failed: $e")
        } finally {
            reLoginInProgress.set(false)
        }
        return result.also { logger.info("finished re-login with result($result)") }
    }

    /**
     * The lock hides any dialog, stamps the reset time and clears the kill flag together, so
     * intercept never sees half a reset.
     */
    private fun resetSession() {
        synchronized(lock) {
            setActiveRequest(null)
            lastResetTime = TimeSync.getInstance().currentTime
            sessionKilled.set(false)
        }
        reportError(null)
    }

    private val isScreenInteractive: Boolean
        get() = powerManager.isInteractive

    /**
     * Called on screen-on: if the session is killed but no dialog is up, as when handle12Error
     * returned early with the screen off, status 12 handling runs again without request info.
     */
    private fun retryLoginIfNeeded() {
        synchronized(lock) {
            if (sessionKilled.get() && activeRequest == null) {
                handle12Error()
            }
        }
    }

    override fun onAttach() {
        super.onAttach()
        subscription = sessionManager.sessionSubject.subscribe(::onSubscriptionChanged)
        screenReceiver = BroadcastKt.registerReceiver(IntentFilter(Intent.ACTION_SCREEN_ON), null, false) {
            retryLoginIfNeeded()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The dialog is hidden before the subscription and receiver go away, and the kill flag is
        // cleared so a later attach starts fresh.
        setActiveRequest(null)
        subscription.dispose()
        BroadcastKt.unregisterReceiverSafely(screenReceiver)
        sessionKilled.set(false)
    }

    override fun intercept(
        info: ApiRequest,
        trigger: Boolean,
        retryCount: Int
    ): Boolean {
        // Login requests bypass the interceptor, so a failing relogin cannot trigger this handling
        // on itself.
        if (info.command == ApiCommand.Account.Session.LOGIN) {
            return false
        }
        val isSettings = info.command.isSettingsCommand
        synchronized(lock) {
            val isLaterTimeCheck = info.timestamp >= lastResetTime
            val isLaterError = info.status.status in retryErrorCodes && isLaterTimeCheck
            val sessionSubject = sessionManager.sessionSubject
            val session: Session? = sessionSubject.value
            // A null session counts as inactive.
            val isSessionInactive = !(session?.isSessionActive() ?: false)
            // Settings requests fail with exceptions: an inactive session gives
            // InvalidSubscription, and an error on an already killed session gives Internal with
            // the status.
            if (isSettings) {
                if (isSessionInactive) {
                    throw CloudException(ErrorCode.InvalidSubscription.code, 0, getErrorMessage())
                }
                if (!isLaterError) {
                    return false
                }
                if (sessionKilled.get()) {
                    throw CloudException(ErrorCode.Internal.code, info.status.status, getErrorMessage(info))
                }
            } else {
                // Other requests return true while the session is killed or inactive, whatever
                // their status.
                if (sessionKilled.get() || isSessionInactive) {
                    return true
                }
                if (!isLaterError) {
                    return false
                }
            }
            // Only errors for the current session are handled
            if (info.status.subtitle != (session?.sid ?: "")) {
                return false
            }
            when (info.status.status) {
                11 -> handleError11(info, session)
                12 -> beginError12Handling(info)
                else -> throw CloudException(ErrorCode.Internal.code, info.status.status, getString3(R.string.unexpected_status_error))
            }
        }
        // A settings request that started the handling still fails, carrying the original status.
        if (isSettings) {
            throw CloudException(ErrorCode.Internal.code, info.status.status, getErrorMessage(info))
        }
        return true
    }

    private fun handleError11(info: ApiRequest, session: Session?) {
        if (sessionKilled.compareAndSet(false, true)) {
            logger.info("killing session(${session?.sid ?: ""})")
            // The sid is cleared before the asynchronous logout, so later errors carrying the old
            // sid no longer match.
            session?.clearSid()
            launchTask(logger, "startError11Handling", {}) {
                authManager.logout()
                // Re-login is tried automatically only once while the screen is on
                if (!isScreenInteractive || pendingLoginRetries.getAndIncrement() > 0) {
                    loginDialog.message = getErrorMessage(info)
                    setActiveRequest(loginDialog)
                    return@launchTask
                }
                // Example: with the screen on and the counter at 0, getAndIncrement returns 0 and
                // leaves 1, so this automatic try runs; a later status 11 sees 1 and goes straight
                // to the dialog until the retry button resets the counter.
                if (!retryPlayback()) {
                    loginDialog.message = getErrorMessage(info)
                    setActiveRequest(loginDialog)
                }
            }
        }
    }

    private fun beginError12Handling(info: ApiRequest) {
        if (sessionKilled.compareAndSet(false, true)) {
            handle12Error(info)
        }
    }

    /**
     * With the screen off it returns without a dialog, leaving sessionKilled set so the screen-on
     * receiver can retry; with null info the dialog keeps its previous message.
     */
    private fun handle12Error(info: ApiRequest? = null) =
        launchTask(logger, "handle12Error", {}) {
            if (!isScreenInteractive) {
                return@launchTask
            }
            if (relogin()) {
                resetSession()
            } else {
                if (info != null) {
                    errorDialog.message = getErrorMessage(info)
                }
                setActiveRequest(errorDialog)
            }
        }

    /**
     * The old dialog is hidden before the new one is shown, and passing the current dialog does
     * nothing.
     */
    private fun setActiveRequest(new: OverlayDialog?) {
        synchronized(lock) {
            if (activeRequest != new) {
                activeRequest?.setShown(false)
                activeRequest = new
                activeRequest?.setShown(true)
            }
        }
    }

    private fun closeLauncher() {
        startActivityNewTask(Intent("com.torrovo.intent.launcher.ACTION_CLOSE"))
    }

    /**
     * Credentials are taken from the current session, and the login extras are attached only when
     * an activity signed like this app handles the intent; otherwise the intent is started without
     * a package or extras.
     */
    private fun launchAuthorize() {
        val credentials: CredentialsDbo? = sessionManager.sessionSubject.value
        val intent = Intent("com.torrovo.intent.authorize.ACTION_AUTHORIZE")
        val handlerPackage = findSameSignatureHandler(intent)
        if (handlerPackage != null) {
            intent.setPackage(handlerPackage)
                .putExtra("com.torrovo.intent.authorize.EXTRA_LOGIN", credentials?.username ?: "")
                .putExtra("com.torrovo.intent.authorize.EXTRA_PASSWORD", credentials?.password ?: "")
        }
        startActivityNewTask(intent)
    }

    /**
     * Returns the first resolving package whose signature matches this app's, or null if none
     * does.
     */
    private fun findSameSignatureHandler(intent: Intent): String? {
        val app = getApp()
        val pm = app.packageManager
        return pm.queryIntentActivities(intent, 0)
            .map { it.activityInfo.packageName }
            .firstOrNull { pm.checkSignatures(app.packageName, it) == PackageManager.SIGNATURE_MATCH }
    }

    /**
     * Inactive sessions are skipped, and so are sessions arriving during relogin, because the code
     * that called relogin resets the session itself on success.
     */
    private fun onSubscriptionChanged(session: Session) {
        if (!session.isSessionActive()) return
        if (reLoginInProgress.get()) {
            logger.info("onSubscriptionChanged(${session.sid}) ignored due to re-login is not finished")
            return
        }
        resetSession()
    }

    /**
     * Prefers the status title when it is non-empty; otherwise status 11 gets the
     * session-not-loaded text and everything else, including null info, gets the generic error.
     */
    private fun getErrorMessage(info: ApiRequest? = null): String {
        return info?.status?.title?.
            takeIf { it.isNotEmpty() } ?: getString3(
                if (info?.status?.status == 11) {
                    R.string.localized_session_not_loaded_error
                } else {
                    R.string.error
                }
            )
    }
}
