/*
 * Shows or hides a no-internet dialog whose only button tries to close the app by starting an
 * activity for a close intent. Callers toggle it with setOverlayShown, and onDetach hides it
 * through the same call.
 */
package nointernet

import app.dialog.ColorBackgroundDialog
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import app.dialog4.CmsAlertDialog
import app.ext.getString3
import app.ext.startActivityNewTask
import app.logging.LoggerFactory
import app.inject.Injectable
import app.res.StringIds

class NoInternetOverlay : Injectable() {

	/**
	 * The lambda builds a new dialog for whichever Activity the wrapper passes in, and its
	 * positive button calls sendCloseIntent.
	 */
	private val timeoutTimer = CmsAlertDialog(Long.MAX_VALUE) { activity: Activity ->
		ColorBackgroundDialog(activity).apply {
			setTitle(StringIds.noInternetTitle)
			setMessageRes(StringIds.noInternetMessage)
			setButtonInternal(
					DialogInterface.BUTTON_POSITIVE, getString3(StringIds.closeApp),
					{ _: DialogInterface, _: Int -> sendCloseIntent()
			}, false)
		}
	}

	private var overlayShown = false

	private fun sendCloseIntent() {
		// If starting the activity fails, the error is logged and not rethrown, so the button
		// callback does not crash.
		try {
			startActivityNewTask(Intent("com.torrovo.intent.launcher.ACTION_CLOSE"))
		} catch (e: Exception) {
			LOG.errorCause(e)
		}
	}

	override fun onDetach() {
		super.onDetach()
		setOverlayShown(false)
	}

	fun setOverlayShown(value: Boolean) {
		overlayShown = value
		timeoutTimer.setShown(value)
	}

	companion object {
		private val LOG = LoggerFactory.forTag("NoInternetOverlay")
	}
}
