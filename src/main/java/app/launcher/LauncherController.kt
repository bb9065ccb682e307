/*
 * Routes intents delivered to a launcher activity. Authorize and update actions open screens
 * through the activity's detail provider, a close action finishes the task, and any other intent
 * runs the launch flow. The launch flow resolves credentials and a serial from the intent URI,
 * stored init data and saved launcher parameters, and persists them. It then waits for
 * initialization to reach its ready state before navigating according to the URI host. Two
 * disposables track the pending finish and the launch subscription, and onDestroy disposes both.
 */
package app.launcher

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import androidx.activity.ComponentActivity
import auth.state.AuthorizationViewState
import app.clock.TimeSync
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.update.UpdateData
import com.torrovo.navigation.auth.AuthorizationNavArgs
import com.torrovo.navigation.menu.MenuNavArgs
import com.torrovo.navigation.playback.PlaybackNavArgs
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import app.dream.DreamTracker
import app.epg12.EpgListKind
import app.ext.getApp
import app.initialization.InitializationManager
import java.util.concurrent.TimeUnit
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import menu.MenuNavEvent
import app.navigation2.DetailProvider
import app.navigation2.DetailProviderHost
import navigation.NavigationState
import app.playback13.PlaybackNavHolder
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import resource.ids.StyleIds
import handler.scheduler.Schedulers
import toast.ToastPresenter
import tv.evrodor.kartinatv.update.UpdateNavArgs
import update.UpdateNavEvent
import app.vod.VodServiceClient
import app.wizard.WizardController

class LauncherController(private val launcherActivity: ComponentActivity) {

	private val activityHelper by lazy { ToastPresenter(launcherActivity) }
	/**
	 * Null when the activity does not implement DetailProviderHost. In that case authorize and
	 * update intents are ignored and deep links navigate nowhere.
	 */
	private val navigator: DetailProvider? by lazy { (launcherActivity as? DetailProviderHost)?.detailProvider() }
	private val powerManager by lazy { getApp().getSystemService(Context.POWER_SERVICE) as PowerManager }
	private val mainHost: WizardController? by lazy { (launcherActivity as? WizardController.WizardOwner)?.getController() }

	/**
	 * Starts disposed so the first scheduleFinish call goes through; scheduleFinish treats a
	 * disposed handle as meaning no finish is pending.
	 */
	private var finishTask: Disposable = Disposables.disposed()
	private var subscription: Disposable = Disposables.disposed()

	/**
	 * A null intent or an unrecognised action falls through to the launch flow.
	 */
	fun onNewIntent(intent: Intent?) {
		when (intent?.action) {
			"com.torrovo.intent.authorize.ACTION_AUTHORIZE" -> handleAuthorize(intent)
			"com.torrovo.intent.update.ACTION_UPDATE" -> handleUpdate(intent)
			"com.torrovo.intent.launcher.ACTION_CLOSE" -> scheduleFinish()
			else -> handleLaunch(intent)
		}
	}

	/**
	 * Only calls clearLogin; the bundle's contents are not read.
	 */
	fun onStateRestored(state: Bundle) {
		InitializationManager.instance.clearLogin()
	}

	fun cancelScheduledFinish() {
		finishTask.dispose()
	}

	fun onStop() {
		logger.info("onStop : ${powerManager.isInteractive} - ${!DreamTracker.getInstance().isDreaming()}")
		// Stops while the screen is off or a dream is running leave the activity alive. Otherwise
		// it finishes one second later unless cancelScheduledFinish runs first.
		if (powerManager.isInteractive && !DreamTracker.getInstance().isDreaming()) {
			scheduleFinish(1)
		}
	}

	fun onDestroy() {
		finishTask.dispose()
		subscription.dispose()
	}

	private fun handleLaunch(intent: Intent?) {
		// Drops any earlier launch subscription, so the newest launch intent replaces a previous
		// wait for readiness.
		subscription.dispose()
		// Stored init data is consulted only for ACTION_MAIN intents.
		val initData = if (intent?.action == Intent.ACTION_MAIN) {
			InitializationManager.instance.initData
		} else {
			null
		}
		val uri = intent?.data
		var usedSaved = false
		// Remembers that a non-empty value was taken from the saved launcher parameters
		fun markIfUsed(value: String) {
			if (value.isNotEmpty()) {
				usedSaved = true
			}
		}
		val savedLauncherParams = lazy { AppSettings.instance.launcherParams }
		// Precedence is: URI query parameter, then non-empty init data, then non-empty saved
		// launcher params. An empty query parameter still wins because only null falls through.
		// Taking a value from saved params sets usedSaved.
		val argLogin = uri?.getQueryParameter("login")
			?: initData?.login?.takeIf(String::isNotEmpty)
			?: savedLauncherParams.value?.login?.takeIf(String::isNotEmpty)?.also { usedSaved = true }
		val argPassword = uri?.getQueryParameter("password")
			?: initData?.password?.takeIf(String::isNotEmpty)
			?: savedLauncherParams.value?.pass?.takeIf(String::isNotEmpty)?.also { usedSaved = true }
		// Falls back to an empty entry point when neither the URI nor init data supplies one.
		val argEntry = uri?.getQueryParameter("mw_server") ?: initData?.entryPoint ?: ""
		val argSerial = uri?.getQueryParameter("serial") ?: uri?.getQueryParameter("cli_serial") ?: ""

		val serialOfSaved: String = PreferenceHelper.instance.readValue(AppSettings.instance.serialPref, "")
		// Lazy, so saved launcher params are read, and usedSaved possibly set, only when an
		// earlier serial source is empty.
		val serialOfLauncher = lazy { (savedLauncherParams.value?.serial ?: "").also { markIfUsed(it) } }
		val serialDefault = lazy { PreferenceHelper.instance.getDefault<String>(AppSettings.instance.serialPref) }
		// Example: with no URI serial and a saved serial "ABC", the serial is "ABC" and neither
		// the launcher params nor the default is read.
		val serial = argSerial.takeIf(String::isNotEmpty)
			?: serialOfSaved.takeIf(String::isNotEmpty)
			?: serialOfLauncher.value.takeIf(String::isNotEmpty)
			?: serialDefault.value

		logger.debug("Serial on launch: $serial")

		// A saved serial is overwritten only by a URI serial. With nothing saved, the
		// launcher-param serial or the default is persisted if non-empty.
		when {
			argSerial.isNotEmpty() -> PreferenceHelper.instance.writeValue(AppSettings.instance.serialPref, serial)
			serialOfSaved.isEmpty() && serialOfLauncher.value.isNotEmpty() -> PreferenceHelper.instance.writeValue(AppSettings.instance.serialPref, serialOfLauncher.value)
			serialOfSaved.isEmpty() && serialDefault.value.isNotEmpty() -> PreferenceHelper.instance.writeValue(AppSettings.instance.serialPref, serialDefault.value)
		}

		val isLoginEmpty = argLogin.isNullOrEmpty() || argPassword.isNullOrEmpty()
		// When auth is disabled, both a serial and a full login/password pair are required.
		// Otherwise an error toast is shown and the task finishes immediately.
		if (!InitializationManager.companion.isAuthEnabled() && (serial.isEmpty() || isLoginEmpty)) {
			activityHelper.showMessageRes(StyleIds.launchErrorMessage, ToastPresenter.ToastLength.Long)
			scheduleFinish()
			return
		}

		// Credentials are saved only as a complete pair, with an empty last field.
		if (!argLogin.isNullOrEmpty() && !argPassword.isNullOrEmpty()) {
			val saveData = InitializationManager.InitData(argEntry, argLogin, argPassword, "")
			InitializationManager.instance.saveData(saveData)
		}

		val firstLaunch: Long = PreferenceHelper.instance.getValue(AppSettings.instance.firstLaunchPref)
		// Records the first-launch time once; any stored value that is zero or negative counts as
		// unset.
		if (firstLaunch <= 0L) {
			PreferenceHelper.instance.writeValue(
				AppSettings.instance.firstLaunchPref,
				TimeSync.getInstance().getCurrentTime()
			)
		}

		// Clears credentials whenever any login, password or serial value came from the saved
		// launcher params.
		if (usedSaved) {
			AppSettings.instance.clearCredentials()
		}

		// A failure here is logged and swallowed, so the wait for readiness still runs.
		val clear = VodServiceClient.instance.clearTransientData()
			.doOnError { throwable -> logger.errorWith(throwable, "Failed to clear transient data") }
			.onErrorComplete()

		// Takes the first ReadyState emission. Because andThen subscribes only after clearing
		// completes, clearLogin runs at that point.
		val any = InitializationManager.instance.stateStream
			.filter { value -> value == InitializationManager.InitState.ReadyState.INSTANCE }
			.firstOrError()
			.doOnSubscribe { InitializationManager.instance.clearLogin() }
			.subscribeOn(Schedulers.immediate())

		subscription = clear.andThen(any).observeOn(Schedulers.immediate()).subscribe { handleDeepLink(uri) }
	}

	private fun handleAuthorize(intent: Intent?) {
		if (navigator == null) return
		val login = intent?.extras?.getString("com.torrovo.intent.authorize.EXTRA_LOGIN") ?: ""
		val password = intent?.extras?.getString("com.torrovo.intent.authorize.EXTRA_PASSWORD") ?: ""
		navigator?.navigate(AuthorizationViewState(AuthorizationNavArgs(login, password)))
	}

	private fun scheduleFinish(delaySec: Long = 0L) {
		// An already pending finish wins; later calls, whatever their delay, are ignored until it
		// is disposed.
		if (!finishTask.isDisposed) return
		finishTask = Schedulers.immediate().scheduleDirect({ launcherActivity.finishAffinity() }, delaySec, TimeUnit.SECONDS)
	}

	private fun handleUpdate(intent: Intent?) {
		val nav = navigator ?: return
		// Without update data in the extras, nothing happens.
		val updateData = intent?.extras?.getParcelable<UpdateData>("com.torrovo.intent.update.EXTRA_DATA") ?: return
		val skip = intent.extras?.getBoolean("com.torrovo.intent.update.EXTRA_SKIP_CONFIRMATION", false) ?: false
		nav.navigate(UpdateNavEvent(UpdateNavArgs(updateData, skip)))
	}

	private fun handleDeepLink(uri: Uri?) {
		// A null URI or an unknown host opens Home.
		val args = when (uri?.host) {
			"home" -> MenuNavArgs.Home(true)
			"tv" -> {
				// The URI is non-null here because its host matched.
				val epgLink = handleEpgLink(uri!!)
				if (epgLink) return
				MenuNavArgs.ChannelList(deepLinkTriggered = true)
			}
			"vod" -> MenuNavArgs.Vod(true)
			"search" -> MenuNavArgs.Search(true)
			else -> MenuNavArgs.Home(true)
		}
		// Trackable destinations increment the stored launch count. They also start the wizard
		// controller unless it reports that the wizard should be shown.
		if (MenuNavArgs.isTrackable(args)) {
			val launchCount: Int = PreferenceHelper.instance.readValue(AppSettings.instance.launchCountPref, 0)
			PreferenceHelper.instance.writeValue(AppSettings.instance.launchCountPref, launchCount + 1)
			val mainHost = mainHost
			if (mainHost != null && !mainHost.shouldShowWizard()) {
				mainHost.start()
			}
		}
		val menuNavEvent = MenuNavEvent(args)
		navigator?.navigate(menuNavEvent)
	}

	private fun handleEpgLink(uri: Uri): Boolean {
		// The segment "last" maps to an empty channel id. A numeric segment is normalised through
		// Int, so "007" becomes "7". A missing or non-numeric segment returns false, and the
		// caller then falls back to the channel list.
		val epgChannel = uri.lastPathSegment?.takeIf(String::isNotEmpty).let { cId ->
			when (cId) {
				"last" -> ""
				else -> cId?.toIntOrNull()?.toString()
			}
		} ?: return false
		val args = PlaybackNavArgs.Epg.Live(
			entryPoint = PlaybackEntryPoint.Epg.DeepLink,
			channelId = epgChannel,
			showEpg = false,
			contentType = EpgListKind.Ordinary
		)
		// Navigates with singleTop set in the navigation state.
		val holder = PlaybackNavHolder(args).apply { setState(NavigationState(false, singleTop = true)) }
		navigator?.navigate(holder)
		return true
	}

	companion object {
		private val logger: TaggedLogger = LoggerFactory.forTag("LauncherController")
	}
}
