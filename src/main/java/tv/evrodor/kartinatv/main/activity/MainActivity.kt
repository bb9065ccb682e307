/*
 * Hosts the main screen. onCreate starts the shared caches and monitors, binds four view
 * containers to MainNavController, and then either restores saved navigation state or starts fresh
 * from the launch intent; onDestroy stops the same services. Key events reach DreamTracker first,
 * then handleMediaKey, which turns channel and VOD keys into stack-clearing jumps, then the
 * navigator, and only then the base class. The auth callbacks store accepted credentials in
 * InitializationManager and show refused logins as toasts.
 */
package tv.evrodor.kartinatv.main.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.common.DeviceInfo
import app.dream.DreamTracker
import app.ext.isKeyDown
import app.ext.isNotRepeat
import app.ext.setVisibleOrGone
import app.initialization.InitializationManager
import app.launcher.LauncherController
import app.mainnav.MainNavController
import app.navigation2.DetailProvider
import app.navigation2.DetailProviderHost
import app.navigation2.NavOptions
import app.streamsettings.SubscriptionSettingsCache
import app.vod.cache.VodInfoCache
import app.wizard.WizardController
import base.BaseActivity
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.cms.base.exceptions.InitializationException
import com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth.AuthFragment
import com.torrovo.navigation.menu.MenuNavArgs
import epg.playback3.ObroBexMonitor
import navigation.NavRequest
import resource.ids.ColorIds
import resource.ids.ViewIds
import toast.ToastPresenter

class MainActivity : BaseActivity(), DetailProviderHost, WizardController.WizardOwner, AuthFragment.AuthCallback {

    override val layoutRes: Int = ColorIds.activityMain

    private lateinit var rootView: ViewGroup
    private lateinit var splashView: View
    /**
     * The router receives the launch and new intents, restored state and start and stop notices,
     * and it also receives the synthetic close intent from close().
     */
    private val router = LauncherController(this)
    /**
     * Built on first use. The close callback goes through close(), and the third callback hides
     * splashView, so splashView must already be assigned when the navigator calls it.
     */
    private val navigator by lazy {
        MainNavController(
            supportFragmentManager,
            this::close,
            { splashView.setVisibleOrGone(false) }
        )
    }
    /** The menu (the navigator's secondary container), which the settings screen hides once it shows. */
    val menuController = MenuController { navigator.hideContainer(ViewIds.secondaryContainer) }
    private var splashShown = false
    override val isSplashVisible: Boolean
        get() = splashShown

    /**
     * The navigator gets the back press first, and the base class decides only when the navigator
     * declines.
     */
    override val isBackHandled: Boolean
        get() = navigator.handleBackPress() || super.isBackHandled

    /**
     * The navigator also serves as the DetailProvider, so handleMediaKey's navigate requests go to
     * it.
     */
    override val detailsProvider: DetailProvider
        get() = navigator

    /** The first-run wizard that LauncherController starts and the menu and EPG screens follow. */
    private val wizard by lazy { WizardController() }

    override fun getController(): WizardController = wizard

    /**
     * The authorization screen's accepted credentials become the stored InitData, and initialization
     * runs again with them (as a deep link's login does); its ReadyState opens the menu.
     */
    override fun onCredentialsSubmitted(username: String, password: String) {
        // Only username and password change; entryPoint and extra are copied over from the current
        // InitData.
        val data = InitializationManager.instance.initData
        InitializationManager.instance.saveData(InitializationManager.InitData(data.entryPoint, username, password, data.extra))
        // clearLogin runs only after the new data has been saved.
        InitializationManager.instance.clearLogin()
    }

    /** A refused login shows the server's message (a failed initialization carries it in its cloudException). */
    override fun onAuthError(throwable: Throwable) {
        // The message is taken in this order: a CloudException's result (thrown directly or
        // wrapped as the cloudException of an InitializationException), then the
        // InitializationException's customerMessage, then the throwable's own message, and an
        // empty string if all are null.
        val init = throwable as? InitializationException
        val server = throwable as? CloudException ?: init?.cloudException
        ToastPresenter(this).showMessage(server?.result ?: init?.customerMessage ?: throwable.message.orEmpty(), ToastPresenter.ToastLength.Long)
    }

    private fun close() {
        // close() goes through the same router path that an external close intent would take.
        val intent = Intent("com.torrovo.intent.launcher.ACTION_CLOSE")
        router.onNewIntent(intent)
    }

    private fun handleMediaKey(event: KeyEvent): Boolean {
        // Only the first key-down counts, so repeats and key-ups never navigate, and the press
        // must also find navigator.isActiveChanged() true.
        if (event.isKeyDown && event.isNotRepeat) {
            val active = navigator.isActiveChanged()

            if (active) {
                val code = event.keyCode
                val options = NavOptions(isClearStack = true)
                // F4 or TV opens the channel list and F5 or DVR opens VOD, both with a cleared
                // stack; any other key leaves the whole method with false and no navigation.
                val request = when (code) {
                    KeyEvent.KEYCODE_F4,
                    KeyEvent.KEYCODE_TV,
                    -> NavRequest(MenuNavArgs.ChannelList(true))

                    KeyEvent.KEYCODE_F5,
                    KeyEvent.KEYCODE_DVR,
                    -> NavRequest(MenuNavArgs.Vod(true))

                    else -> return false
                }
                request.options = options

                detailsProvider.navigate(request)

                // True tells dispatchKeyEvent that the key was consumed.
                return true
            }
        }
        return false
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // DreamTracker sees every event, including those consumed later.
        DreamTracker.getInstance().onKeyEvent(event)

        val mediaKeyIntercepted = handleMediaKey(event)

        if (mediaKeyIntercepted) {
            // After a media-key jump, focus is cleared and the event goes no further, so the
            // navigator never sees it.
            focusController.clearFocus()
            return true
        }


        val intercepted = navigator.dispatchKeyEvent(event)

        return intercepted || super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DreamTracker.getInstance().setActivity(this)

        // Each service started here is paired with a stop in onDestroy: acquire/release,
        // start/stop, startMonitoring/stop, and subscribeState/dispose.
        VodInfoCache.INSTANCE.acquire()


        SubscriptionSettingsCache.getInstance().start()

        val epgMonitor = ObroBexMonitor.instance
        epgMonitor.startMonitoring()

        InitializationManager.instance.subscribeState()

        val rootView: ViewGroup = findViewById(ViewIds.rootView)
        this.rootView = rootView
        splashView = findViewById(ViewIds.splashView)

        // The containers get indices 0 to 3, in order: main, secondary, tertiary and popup.
        val containers = MainNavController.Containers(
            MainNavController.Container(findViewById(ViewIds.mainContainer), 0),
            MainNavController.Container(findViewById(ViewIds.secondaryContainer), 1),
            MainNavController.Container(findViewById(ViewIds.tertiaryContainer), 2),
            MainNavController.Container(findViewById(ViewIds.popupContainer), 3),
        )
        navigator.setContainers(containers)

        // The focus logger is attached only in debug builds.
        if (DeviceInfo.instance.isDebug) {
            rootView.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
        }

        // When the activity is recreated, the router and navigator restore their saved state, and
        // the launch intent is not handled again. observeEvents is called only on a fresh start.
        if (savedInstanceState != null) {
            router.onStateRestored(savedInstanceState)
            navigator.restoreState(savedInstanceState)
        } else {
            navigator.observeEvents()
            router.onNewIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The navigator is disposed before the router and InitializationManager.
        navigator.dispose()
        router.onDestroy()
        InitializationManager.instance.dispose()

        ObroBexMonitor.instance.stop()

        SubscriptionSettingsCache.getInstance().stop()

        VodInfoCache.INSTANCE.release()

        rootView.viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The navigator gets key-down first, and the base class handles it only if the navigator
        // declines.
        return navigator.dispatchKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Key-up follows the same order: navigator first, then the base class.
        return navigator.dispatchKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents that arrive while the activity exists go to the router just like the launch
        // intent.
        router.onNewIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This bundle is what onCreate later hands to navigator.restoreState.
        navigator.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        DreamTracker.getInstance().onActivityResumed(this)
        // Becoming visible cancels any finish the router has scheduled.
        router.cancelScheduledFinish()
    }

    override fun onStop() {
        super.onStop()
        DreamTracker.getInstance().onActivityPaused(this)
        router.onStop()
    }

    companion object {

        private const val TAG = "FocusTracker"

        private fun logFocusChange(oldFocus: View?, newFocus: View?) {
            Log.d(TAG, "$oldFocus --- $newFocus")
        }
    }

    /**
     * Property initializers run at construction, so this listener already exists when onCreate
     * adds it, even though it is declared last.
     */
    private val focusListener: ViewTreeObserver.OnGlobalFocusChangeListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus: View?, newFocus: View? ->
            logFocusChange(
                oldFocus,
                newFocus
            )
        }
}
