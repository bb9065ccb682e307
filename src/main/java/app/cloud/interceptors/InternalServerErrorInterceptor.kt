/*
 * Handles API responses that report an internal server error. For login and method-request
 * commands, it logs in again through each other entry point in turn. intercept decides whether to
 * ignore a failure, rethrow it or start a retry, and an atomic flag lets only one retry run at a
 * time. The retry coroutine finishes through onRetryFinished, which clears the flag and stamps the
 * retry time so older failures are skipped. It also shows or hides an error dialog that only
 * offers closing the app, and reports the outcome.
 */
package app.cloud.interceptors

import android.app.AlertDialog
import android.content.Intent
import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api2.AuthApi
import app.api2.EntryPointApi
import app.asset2.ErrorCode
import app.clock.TimeSync
import app.dialog.ColorBackgroundDialog
import app.dialog4.CmsAlertDialog
import app.ext.startActivityNewTask
import app.ext.string
import app.logging.LoggerFactory
import app.res.DimenIds
import app.res.StringIds
import app.tracing.AsyncTracer
import com.selnolix.cms.base.exceptions.CloudException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class InternalServerErrorInterceptor : RequestInterceptor() {
    companion object {
        private val log = LoggerFactory.forTag("InternalServerErrorInterceptor")
        /**
         * Only these commands are retried; any other command failing with this error is rethrown
         * from intercept as a CloudException.
         */
        private val retryTypes = arrayOf(
            ApiCommand.Login,
            ApiCommand.RequestMethod
        )
    }

    /**
     * Server time of the last finished retry; failures stamped earlier come from requests sent
     * before it and are ignored.
     */
    private val lastRetryTime = AtomicLong(0)
    /**
     * Set by compareAndSet in intercept and cleared in onRetryFinished or onDetach, so at most one
     * retry runs at once.
     */
    private val inProgress = AtomicBoolean(false)
    private val entryRepo: AuthApi by lazy { getService(AuthApi::class) }
    private val loginRepo: EntryPointApi by lazy { getService(EntryPointApi::class) }
    private val dialog = ErrorDialog()

    private fun createException(
        info: ApiRequest, code: Int = info.status.code
    ): Exception {
        // Joins the localized error title and the server's status message on two lines; the same
        // code fills both numeric fields of CloudException.
        val text = listOf(StringIds.errorTitle.string(), info.status.message)
            .joinToString("\n")
        return CloudException(code, code, text)
    }

    private fun sendCloseIntent() {
        startActivityNewTask(Intent("com.torrovo.intent.launcher.ACTION_CLOSE"))
    }

    private inner class ErrorDialog : CmsAlertDialog(1L) {
        var message: String = ""
            set(value) {
                field = value
                updateMessage(value)
            }

        init {
            postFactory {
                ColorBackgroundDialog(it, DimenIds.dialogTheme).also { dialog ->
                    dialog.setTitle(StringIds.errorTitle)
                    message.takeIf { s -> s.isNotEmpty() }?.let { s ->
                        dialog.setMessage(s)
                    }
                    dialog.setButtonInternal(
                        AlertDialog.BUTTON_POSITIVE,
                        StringIds.closeApp.string(),
                        { _, _ -> sendCloseIntent() },
                        false
                    )
                }
            }
            stateHolder.addId("update")
        }

        private fun updateMessage(message: String) = runOnUiThread {
            (getDialog() as ColorBackgroundDialog?)?.setMessage(message)
        }
    }

    private fun onRetryFinished(success: Boolean, info: ApiRequest) {
        if (!success) {
            dialog.message = buildString {
                append(info.status.message)
                append('\n')
                append(StringIds.retryFailedHint.string())
            }
        }
        // Shown after a failed retry, hidden after a successful one.
        dialog.setShown(!success)

        // Set last retry time and unlock flag
        lastRetryTime.set(TimeSync.instance.currentTime)
        inProgress.set(false)

        // A failure reports the server error, a successful RequestMethod retry reports an
        // exception coded Integer.MIN_VALUE, and a successful login reports null.
        reportError(
            if (!success) createException(info)
            else if (info.command != ApiCommand.Login) createException(info, Integer.MIN_VALUE)
            else null
        )
    }

    private fun ApiRequest.retryWithEntryPoints() = AsyncTracer.launch(log, "start") {
        // Keeps the current domain so it can be restored if no other entry point works.
        val (current, points) = try {
            loginRepo.findOrCreateDomain().name to loginRepo.loadEntryPoints().map { it.name }
        } catch (ex: Exception) {
            log.errorWith(ex, "failed to load entry points")
            return@launch onRetryFinished(false, this@retryWithEntryPoints)
        }
        val others = points.filter { it != current }
        val login = (extra["login"] as String?).orEmpty()
        val password = (extra["pass"] as String?).orEmpty()
        // Tries the other entry points in list order; the first where both resolve and login
        // succeed ends the retry, otherwise the error is logged and the next is tried.
        for (domain in others) try {
            loginRepo.resolveEntryPoint(domain, login = false)
            entryRepo.login(login, password, false, 0)
            return@launch onRetryFinished(true, this@retryWithEntryPoints)
        } catch (ex: Exception) {
            log.errorWith(ex, "login with entry point $domain failed")
        }
        try {
            // Returns to the original entry point without persisting it once all alternatives have
            // failed.
            loginRepo.resolveEntryPoint(current, login = false, persist = false)
        } catch (ex: Exception) {
            log.errorWith(ex, "failed to return to current entry point $current")
        }
        onRetryFinished(false, this@retryWithEntryPoints)
    }

    override fun onDetach() {
        super.onDetach()
        // Hides the dialog and clears the flag so a later attach can start a retry; a running
        // coroutine is not cancelled here.
        dialog.setShown(false)
        inProgress.set(false)
    }

    /**
     * Returns true when the failure is handled here and false to let it pass through unchanged.
     */
    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        if (info.status.code != ErrorCode.InternalServerError.code) return false
        if (info.timestamp < lastRetryTime.get()) return false
        val command = info.command
        if (command !in retryTypes) throw createException(info)
        // A non-triggered login that has been retried at most once is left to the caller.
        if (command == ApiCommand.Login && !trigger && retryCount <= 1) return false
        if (inProgress.compareAndSet(false, true)) return info.retryWithEntryPoints().run { true }
        // a retry is already running
        if (command == ApiCommand.RequestMethod && !trigger) throw createException(info)
        return true
    }
}
