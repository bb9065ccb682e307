/*
 * Blocks requests and ends the session when a response for the current session reports one of
 * handledCodes, then lifts the block once the session becomes active again. intercept runs under
 * lock and, on the first matching response, sets blocking, stores pendingError and calls
 * launchKillSession, which clears the sid, logs out and shows a dialog one second later. An active
 * session from sessionSubject calls resetSubscription, which clears that state and stamps
 * lastUpdateTime so that responses sent earlier no longer trigger a kill.
 */
package app.cloud.interceptors

import android.content.Intent
import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api2.SessionApi
import app.asset2.ErrorCode
import app.dialog4.OverlayDialog
import app.ext.getApp
import app.ext.getBoolean
import app.ext.getFormattedString
import app.ext.getString
import app.ext.startActivityNewTask
import app.logging.LoggerFactory
import app.notice.NoticeView
import app.res.StringIds
import app.res.StyleIds
import app.subscription2.AuthSettingsBase
import app.tracing.AsyncTracer
import io.reactivex.disposables.CompositeDisposable
import com.selnolix.cms.base.exceptions.CloudException
import app.dbo2.Session as SessionDbo
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables

class InvalidSubscriptionInterceptor : RequestInterceptor() {
    /**
     * Guards intercept and resetSubscription so that a reset cannot interleave with a kill
     * decision.
     */
    private val lock = Any()
    private val lastUpdateTime = AtomicLong(0)
    private val blocking = AtomicBoolean(false)
    private val pendingError = AtomicReference<CloudException?>()
    private val sessionMonitor =
        NoticeView(getApp()) { if (debugMode) sendAuthorizeIntent() else sendCloseIntent() }
    private val requestRouter = OverlayDialog(2).apply { setView(sessionMonitor) }.apply {
        stateHolder.addIds(listOf("update", "authorize"))
    }
    private val sessionRepository by lazy {
        getService(SessionApi::class)
    }
    private val subscriptionRepository by lazy {
        getService(AuthSettingsBase.SettingsStore::class)
    }
    private var subscription = Disposables.disposed()
    private val disposables = CompositeDisposable()

    private fun onSubscriptionChanged(session: SessionDbo) {
        // Inactive sessions are ignored, so only an active session lifts the block.
        if (!session.isSessionActive()) {
            return
        }
        resetSubscription()
    }

    private fun buildError(): CloudException {
        // The error recorded when the kill starts takes precedence, so callers see the server code
        // and message. Without it, a generic error with secondary code 0 is used.
        return pendingError.get() ?: CloudException(
            ErrorCode.InvalidSubscription.code,
            0,
            getString(StringIds.invalidSubscriptionError)
        )
    }

    private fun launchKillSession(
        errorCode: Int,
        errorMessage: String,
        session: SessionDbo?
    ) = AsyncTracer.launch(logger, name = "start") {
        logger.info("killing session(${session?.sid ?: ""})")
        session?.clearSid()
        AsyncTracer.launch(logger, name = "killSession", {}) {
            subscriptionRepository.logout()
        }
        sessionMonitor.setMessage(getFormattedString(StringIds.invalidSubscriptionDetails, errorCode, errorMessage))
        // The show is kept in disposables so that onDetach cancels it if it is still pending.
        disposables.add(AndroidSchedulers.mainThread().scheduleDirect({ requestRouter.setShown(true) }, 1, TimeUnit.SECONDS))
    }

    private fun sendAuthorizeIntent() {
        val intent = Intent("com.torrovo.intent.authorize.ACTION_AUTHORIZE")
        startActivityNewTask(intent)
    }

    private fun sendCloseIntent() {
        val intent = Intent("com.torrovo.intent.launcher.ACTION_CLOSE")
        startActivityNewTask(intent)
    }

    private fun resetSubscription() {
        synchronized(lock) {
            pendingError.set(null)
            blocking.set(false)
            AndroidSchedulers.mainThread().scheduleDirect {
                requestRouter.setShown(false)
            }
            // Responses stamped before this moment count as expired in intercept, so a late reply
            // from the killed session cannot start a second kill.
            lastUpdateTime.set(System.currentTimeMillis())
        }
        reportError(null)
    }

    override fun onAttach() {
        super.onAttach()
        val session = sessionRepository.sessionSubject
        subscription = session.subscribe(::onSubscriptionChanged)
    }

    override fun onDetach() {
        super.onDetach()
        subscription.dispose()
        disposables.dispose()
        requestRouter.setShown(false)
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        // Outside debug mode, every request is intercepted while blocking, without taking the
        // lock.
        if (!debugMode && blocking.get()) {
            return true
        }
        val isAuth = info.command == ApiCommand.Companion.RequestMethod.authorize
        val isSub = info.command.isSettingsCommand()
        synchronized(lock) {
            val session = sessionRepository.sessionSubject.getValue()
            val isSessionInvalid = session == null || !session.isSessionActive()
            val isExpired =
                !(info.timestamp >= lastUpdateTime.get() && handledCodes.contains(info.status.code))
            // Non-authorize requests are checked first: settings commands fail with buildError on
            // an invalid session, and other requests are intercepted while blocking or when the
            // session is invalid.
            if (!isAuth) {
                if (isSub) {
                    if (isSessionInvalid) throw buildError()
                } else if (blocking.get() || isSessionInvalid) {
                    return true
                }
            }
            if (isExpired) {
                return false
            }
            // A response carrying another session's sid is ignored, so only the current session
            // can be killed.
            if (!isAuth && info.status.sid != (session?.sid ?: "")) {
                return false
            }
            // compareAndSet makes the kill run once per blocking period, even if several responses
            // match.
            if (blocking.compareAndSet(false, true)) {
                pendingError.set(
                    CloudException(
                        ErrorCode.InvalidSubscription.code,
                        info.status.code,
                        info.status.message
                    )
                )
                launchKillSession(info.status.code, info.status.message, session)
            }
            // In debug mode, authorize and settings requests surface the error instead of only
            // being intercepted.
            if (debugMode && (isAuth || isSub)) {
                throw buildError()
            }
            return true
        }
    }

    companion object {
        private val logger = LoggerFactory.forTag("InvalidSubscriptionInterceptor")
        private val handledCodes = arrayOf(5, 6, 46)
        private val debugMode = getBoolean(StyleIds.debugMode)
    }
}
