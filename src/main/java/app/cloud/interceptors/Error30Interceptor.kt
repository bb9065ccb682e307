/*
 * Shows a service-unavailable dialog when a response carries status 30, and holds later responses
 * while that dialog is pending. intercept sets handling and posts the dialog to the main executor.
 * The retry button refreshes the session and the close button reports a CloudException; both end
 * in handleError, which clears handling, hides the dialog and stamps lastTime. Auth commands and
 * the vod_get_categories tag are checked first, so they are never held.
 */
package app.cloud.interceptors

import android.content.DialogInterface
import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api2.TorrovoApi
import app.asset2.ErrorCode
import app.clock.TimeSync
import app.common.MainExecutor
import app.dialog.ColorBackgroundDialog
import app.dialog4.CmsAlertDialog
import app.dialog5.DialogExtensionsKt
import app.res.DimenIds
import app.ext.getString3
import app.logging.LoggerFactory
import app.res.StringIds
import app.tracing.AsyncTracer
import com.selnolix.cms.base.exceptions.CloudException

class Error30Interceptor : RequestInterceptor() {

	companion object {
		private val logger = LoggerFactory.forTag("Error30Interceptor")
	}

	private val torrovoApi by lazy {
		resolve(TorrovoApi::class)
	}

	private val commands: Array<ApiCommand> = arrayOf(ApiCommand.Auth.Login,
		ApiCommand.Auth.Logout, ApiCommand.Auth.Session, ApiCommand.Auth.Account)
	private val tags: Array<String> = arrayOf("vod_get_categories")
	private val errorDialog = ErrorDialog()

	/**
	 * Time of the last outcome. Responses stamped before it are ignored, so a stale status 30
	 * cannot reopen the dialog.
	 */
	private var lastTime = 0L
	private var handling = false

	private fun handleError(exception: Exception?) {
		handling = false
		lastTime = TimeSync.instance.currentTime
		errorDialog.setShown(false)
		reportError(exception)
	}

	private fun onServiceUnavailable(info: ApiRequest) {
		val text = info.status.message?.takeIf { it.isNotEmpty() } ?: getString3(StringIds.serviceUnavailable)
		// The text is set before the dialog is shown, so it opens with the server message.
		errorDialog.updateText(text)
		errorDialog.setShown(true)
	}

	private fun refreshSession() {
		errorDialog.setShown(false)

		// The finally block clears the pending state even when refreshSession throws, so the
		// dialog cannot keep holding requests.
		AsyncTracer.trace(logger, "intercept") {
			try {
				torrovoApi.refreshSession()
			} finally {
				handleError(null)
			}
		}
	}

	override fun onDetach() {
		super.onDetach()
		errorDialog.setShown(false)
	}

	override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
		if (info.command in commands || info.command.tag in tags) {
			return false
		}

		// While the error dialog is pending, further requests are reported as handled
		if (handling) {
			return true
		}

		if (info.timestamp < lastTime || info.status.code != 30) {
			return false
		}

		handling = true
		MainExecutor.post {
			onServiceUnavailable(info)
		}

		return true
	}

	inner class ErrorDialog : CmsAlertDialog(1L) {

		/**
		 * Kept so that the factory uses the latest message whenever it builds the dialog. An empty
		 * value falls back to the service-unavailable string.
		 */
		private var text = ""

		init {
			postFactory { activity ->
				val dialog = ColorBackgroundDialog(activity, DimenIds.dialogTheme)
				dialog.setMessage(text.takeIf { it.isNotEmpty() } ?: getString3(StringIds.serviceUnavailable))
				DialogExtensionsKt.setOnButtonClick(dialog, DialogInterface.BUTTON_POSITIVE, StringIds.retry,
					RestartClickListener(this@Error30Interceptor))
				DialogExtensionsKt.setOnButtonClick(dialog, DialogInterface.BUTTON_NEGATIVE, StringIds.close,
					ReportClickListener(this@Error30Interceptor, dialog))
				dialog
			}
			stateHolder.addId("update")
		}

		fun updateText(value: String) {
			text = value
			updateMessage(text)
		}

		/**
		 * Updates a dialog that is already built, on the UI thread. If getDialog returns null, the
		 * safe call skips the update.
		 */
		private fun updateMessage(message: String) {
			runOnUiThread {
				(getDialog() as ColorBackgroundDialog?)?.setMessage(message)
			}
		}
	}

	class RestartClickListener(private val owner: Error30Interceptor) : Function1<Int, Unit> {

		override fun invoke(p1: Int) {
			owner.refreshSession()
		}
	}

	class ReportClickListener(private val owner: Error30Interceptor, private val dialog: ColorBackgroundDialog) :
		Function1<Int, Unit> {

		/**
		 * Reports the message currently shown in the dialog, or the fallback string, so the
		 * reported error matches what the user saw.
		 */
		override fun invoke(p1: Int) {
			val errorCode = ErrorCode.ServiceNotAvailable.code
			val text = dialog.getMessageText()
			val message = text?.takeIf { it.isNotEmpty() } ?: getString3(StringIds.serviceUnavailable)
			return owner.handleError(CloudException(errorCode, 30, message))
		}
	}
}
