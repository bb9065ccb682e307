/*
 * Recovers from connection-failed API responses by checking whether the current entry point still
 * answers and switching to another one when it does not. intercept filters the responses and
 * starts at most one background resolve at a time, guarded by the resolving flag. Each resolve
 * outcome goes through handleFailure, which clears that flag, hides the restart dialog and stamps
 * failureTime. When no other entry point exists, the restart dialog stays up and resolving stays
 * set. Both are cleared only when the connectivity stream, subscribed in onAttach, reports a
 * connection.
 */
package app.cloud.interceptors

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api2.EntryPointApi
import app.asset2.ErrorCode
import app.clock.TimeSync
import app.common.ConnectivityMonitor
import app.dialog.ColorBackgroundDialog
import app.dialog4.CmsAlertDialog
import app.dialog5.BaseDialog
import app.ext.getApp
import app.ext.getString3
import app.ext.startActivityNewTask
import app.logging.LoggerFactory
import app.res.DimenIds
import app.res.StringIds
import app.tracing.AsyncTracer
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import com.selnolix.cms.base.exceptions.CloudException
import handler.scheduler.Schedulers
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class ConnectionFailedInterceptor : RequestInterceptor() {

	companion object {
		private val logger = LoggerFactory.forTag("ConnectionFailedInterceptor")
	}

	private val entryPointApi by lazy {
		resolve(EntryPointApi::class)
	}

	/**
	 * Time of the last resolve outcome. intercept ignores any request stamped earlier, for example
	 * a timestamp of 1000 against a failureTime of 1500.
	 */
	private val failureTime = AtomicLong(0L)
	/**
	 * Set through compareAndSet in intercept so that only one startResolve runs at a time; cleared
	 * by handleFailure and onDetach.
	 */
	private val resolving = AtomicBoolean(false)
	private val alertDialog = CmsAlertDialog(1L, RestartDialogFactory).apply {
		stateHolder.addId("update")
	}
	/**
	 * Starts out disposed, so onDetach can dispose it even if onAttach never ran.
	 */
	private var subscription: Disposable = Disposables.disposed()

	/**
	 * Common exit for resolve outcomes. The error is null on success and when connectivity
	 * recovers.
	 */
	private fun handleFailure(error: Exception?) {
		alertDialog.setShown(false)
		resolving.set(false)
		failureTime.set(TimeSync.instance.currentTime)
		reportError(error)
	}

	private fun onConnectionStatusChange(connected: Boolean) {
		// Acts only when the restart dialog is up and connectivity reports true. It clears the
		// dialog and the failure state, then asks playback to restart.
		if (!connected || !alertDialog.isShown()) {
			return
		}

		handleFailure(null)
		getApp().sendBroadcast(Intent("com.torrovo.intent.playback.ACTION_RESTART_BACKGROUND_PLAYBACK"))
	}

	// Keeps the current entry point while it is reachable, otherwise picks another one
	private suspend fun resolvePoint(currentPoint: String): String {
		return if (entryPointApi.isEntryPointReachable(currentPoint)) {
			currentPoint
		} else {
			entryPointApi.selectEntryPoint() ?: ""
		}
	}

	/**
	 * Waits 20 seconds before checking. Every branch except the empty-name case ends in
	 * handleFailure, so resolving stays set only while the restart dialog is shown.
	 */
	private fun startResolve() = AsyncTracer.trace(logger, "start") {
		delay(TimeUnit.SECONDS.toMillis(20L))

		if (!ConnectivityMonitor.instance.isReady()) {
			handleFailure(CloudException(ErrorCode.ConnectionFailed.code, -1, StringIds.connectionFailed))
			return@trace
		}

		val currentPoint = entryPointApi.findOrCreateDomain().name
		val name = resolvePoint(currentPoint)
		// A matching name means either the current point answered or selection returned it again.
		// Either way there is nothing to switch to, so a connection failure is reported.
		if (currentPoint == name) {
			handleFailure(CloudException(ErrorCode.ConnectionFailed.code, -1, StringIds.connectionFailed))
			return@trace
		}

		// No entry point is available at all. Playback is stopped, and recovery is left to
		// onConnectionStatusChange.
		if (name.isEmpty()) {
			alertDialog.setShown(true)
			getApp().sendBroadcast(Intent("com.torrovo.intent.playback.ACTION_STOP_BACKGROUND_PLAYBACK"))
			return@trace
		}

		try {
			// Any exception from switching goes to handleFailure, so resolving is cleared on
			// success and on failure.
			entryPointApi.resolveEntryPoint(name, probe = false)
			handleFailure(null)
		} catch (e: Exception) {
			handleFailure(e)
		}
	}

	override fun onAttach() {
		super.onAttach()
		// distinctUntilChanged lets only changes in connectivity reach onConnectionStatusChange,
		// not repeated equal values.
		val observable = ConnectivityMonitor.instance.connectivity.map { it }
			.distinctUntilChanged()
			.observeOn(Schedulers.immediate)

		subscription = observable.subscribe { onConnectionStatusChange(it) }
	}

	override fun onDetach() {
		super.onDetach()
		alertDialog.setShown(false)
		subscription.dispose()
		resolving.set(false)
	}

	override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
		val errorCode = ErrorCode.ConnectionFailed
		if (info.status.code != errorCode.code) {
			return false
		}

		// Skips responses issued before the last resolve outcome, so stale failures cannot restart
		// a finished recovery.
		if (info.timestamp < failureTime.get()) {
			return false
		}

		if (!ConnectivityMonitor.instance.isReady()) {
			return false
		}

		// Settings commands and login fail at once with a connection error instead of waiting for
		// a resolve.
		if (info.command.isSettingsCommand || info.command == ApiCommand.Auth.Login) {
			throw CloudException(errorCode.code, -1, StringIds.connectionFailed)
		}

		// Only the first caller starts a resolve. Later callers still get true while it runs.
		if (resolving.compareAndSet(false, true)) {
			startResolve()
		}

		return true
	}

	/**
	 * Builds the restart dialog with a single exit button. Clicking that button starts the close
	 * action as a new task.
	 */
	object RestartDialogFactory : Function1<Activity, BaseDialog> {

		override fun invoke(p1: Activity): BaseDialog {
			val dialog = ColorBackgroundDialog(p1, DimenIds.dialogTheme)
			dialog.setTitle(StringIds.connectionFailedTitle)
			dialog.setMessageRes(StringIds.connectionFailed)
			dialog.setButtonInternal(DialogInterface.BUTTON_POSITIVE, getString3(StringIds.exit),
				DialogClickListener(), false)

			return dialog
		}

		class DialogClickListener : DialogInterface.OnClickListener {

			override fun onClick(dialog: DialogInterface, which: Int) {
				startActivityNewTask(Intent("com.torrovo.intent.launcher.ACTION_CLOSE"))
			}
		}
	}
}
