/*
 * Shows a navigation drawer beside a content area and swaps the content child fragment to match
 * the chosen drawer item. After onViewCreated fills the drawer, either restoreState or
 * onNavArgsSet picks an item. navigateTo records it and then runs showFragment, either at once or
 * after a debounce; showFragment replaces the child fragment and, once the change commits, moves
 * focus and sets the drawer's DisplayMode (Gone, Compact or Extended). One disposable holds the
 * pending debounced navigation, and any textSubject emission releases it early. The last item id
 * is persisted so a later Home launch can return to it.
 */
package app.menu

import app.base3.ExitMenuItem
import app.base3.FactoryMenuItem
import app.base3.MenuItem
import app.base3.ScreenFactory
import app.common.DeviceInfo
import app.content.SubscriptionService
import app.ext.findActivityComponent
import app.ext.getColor
import app.ext.getEnum
import app.ext.putEnum
import app.ext.startActivitySafely
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.mode.DisplayMode
import app.navigation2.FragmentFactory
import app.navigation2.NavFragment
import app.prefs.AppSettings
import app.prefs.InMemoryPreference
import app.prefs.PreferenceHelper
import app.prefs.PreferenceObservable
import app.resources.ColorResources
import app.resources.IdResources
import app.resources.LayoutResources
import app.wizard.WizardController.WizardOwner
import com.selnolix.menu.stb.v2.navigation.widgets.drawer.MenuDrawerView
import com.selnolix.widgets.ConstraintUtilsLayout
import com.selnolix.widgets.FrameUtilsLayout
import com.torrovo.navigation.menu.MenuNavArgs
import com.torrovo.navigation.playback.PlaybackEvent
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import handler.scheduler.Schedulers
import navigation.NavigationItems
import navigation.StatefulView
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.concurrent.TimeUnit
import kotlin.reflect.KClass

class MainMenuFragment : NavFragment(), StatefulView, MenuDrawerView.MenuItemListener {
    private lateinit var rootLayout: ConstraintUtilsLayout
    private lateinit var contentView: FrameUtilsLayout
    private lateinit var menuView: MenuDrawerView

    /**
     * The current choice, set before the content swap runs, so navigateTo can skip repeats of the
     * same item.
     */
    private var selectedItem: FactoryMenuItem? = null
    /**
     * Cached so setTranslucent can skip redundant background changes; it is also written to and
     * read from the saved instance state.
     */
    private var translucent: Boolean = false
    /**
     * Persisted id of the last item; an empty string means there is nothing to restore, which
     * onNavArgsSet checks with isNotEmpty.
     */
    private val lastItemId = InMemoryPreference(
        PreferenceObservable.StringPref(
            AppSettings.instance.prefs,
            "menu_last_item_id",
            ""
        )
    )

    @Suppress("NOTHING_TO_INLINE")
    private inline fun getLastItemId(): String = PreferenceHelper.instance.getValue(lastItemId)


    /**
     * debounceAction merges this subject with its timer and takes the first element, so any
     * emission here (clearQuery) runs a pending navigation immediately instead of after the delay.
     */
    private val textSubject = PublishSubject.create<Any>()
    /**
     * Starts out disposed, so the first dispose call has nothing to cancel.
     */
    private var disposable: Disposable = Disposables.disposed()

    @Suppress("NOTHING_TO_INLINE")
    private inline fun disposeSubscription() {
        disposable.dispose()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutResources.mainMenuFragment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending debounced navigation so its block does not run after the fragment is
        // gone.
        disposeSubscription()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // content fragment container
        contentView = view.findViewById(IdResources.contentView)

        // root container
        rootLayout = view.findViewById(IdResources.rootLayout)
        // Left moves from content into the drawer only when the drawer is Compact, otherwise focus
        // stays put; up and down also stay put; every other direction goes to the content.
        rootLayout.onFocusSearchListener = { focused: View?, direction: Int ->
            when (direction) {
                View.FOCUS_LEFT -> if (menuView.state != DisplayMode.Compact) focused else menuView
                View.FOCUS_UP, View.FOCUS_DOWN -> focused
                else -> contentView
            }
        }
        // An Extended drawer is tried first and content second, otherwise the reverse; the second
        // is used only if the first refuses focus.
        rootLayout.onRequestFocusListener = { _, _ ->
            val (first, second) = if (state2 == DisplayMode.Extended) {
                Pair(menuView, contentView)
            } else {
                Pair(contentView, menuView)
            }
            first.requestFocus(0) || second.requestFocus(0)
        }

        menuView = view.findViewById(IdResources.menuView)
        // The unchecked casts assume both NavigationItems lists contain only MenuItem instances.
        @Suppress("UNCHECKED_CAST")
        menuView.setItems(NavigationItems.INSTANCE.mainTabItems as List<MenuItem>, NavigationItems.INSTANCE.settingsItems as List<MenuItem>)
        menuView.listener = this

        // onNavArgsSet returns early until menuView is initialized, so it must be called here when
        // there is no saved state to restore.
        if (!restoreState(savedInstanceState)) {
            onNavArgsSet()
        }
    }

    /**
     * The drawer mode lives in menuView itself, so reading or writing state2 requires the view to
     * exist.
     */
    override fun getState2(): DisplayMode = menuView.state

    override fun setState2(state: DisplayMode) {
        menuView.state = state
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_TRANSLUCENT, translucent)
        outState.putEnum(STATE_DRAWER_STATE, state2)
    }

    /**
     * Returns false without saved state so the caller falls back to nav args; a missing drawer
     * state defaults to Compact.
     */
    private fun restoreState(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null) return false

        setTranslucent(savedInstanceState.getBoolean(STATE_TRANSLUCENT))
        restoreSelectedItem(savedInstanceState.getEnum(STATE_DRAWER_STATE, DisplayMode.Compact))
        return true
    }

    /**
     * Gone leaves back unhandled; focus in the content moves to the drawer; a focused Extended
     * drawer sends focus to the content; a focused Compact drawer leaves back unhandled.
     */
    override fun onBackPressed2(): Boolean {
        if (super.onBackPressed2()) return true

        val state = state2
        if (state == DisplayMode.Gone) {
            return false
        }

        if (!menuView.hasFocus()) {
            menuView.requestFocus()
            return true
        }

        if (state == DisplayMode.Extended) {
            contentView.requestFocus(View.FOCUS_RIGHT)
            return true
        }

        return false
    }

    /**
     * Menu key: Gone shows the drawer as Compact, Extended sends focus to the content, and Compact
     * with focus in the content moves focus to the drawer; a focused Compact drawer falls through
     * to super.
     */
    override fun onPreKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_MENU) {
            val state = state2
            if (state == DisplayMode.Gone) {
                state2 = DisplayMode.Compact
                return true
            }

            if (state == DisplayMode.Extended) {
                contentView.requestFocus(View.FOCUS_RIGHT)
                return true
            }

            // use menu key to switch focus from content to navigation
            if (state == DisplayMode.Compact && !menuView.hasFocus()) {
                menuView.requestFocus()
                return true
            }
        }

        return super.onPreKeyEvent(event)
    }

    /**
     * Logout gets at most 2 seconds, and onErrorComplete turns a timeout or error into completion,
     * so the close intent is sent in every case.
     */
    private fun scheduleClose() {
        SubscriptionService.instance.logout()
            .timeout(2, TimeUnit.SECONDS)
            .onErrorComplete()
            .observeOn(Schedulers.immediate)
            .subscribe {
                val intent = Intent("com.torrovo.intent.launcher.ACTION_CLOSE")
                getActivity()?.let { startActivitySafely(intent, it) }
            }
    }

    /**
     * Any click other than exit clears the query, which fires a pending debounced navigation right
     * away, then focuses the content.
     */
    override fun onItemClick(item: MenuItem) {
        if (item is ExitMenuItem) {
            scheduleClose()
        } else {
            clearQuery()
            contentView.requestFocus()
        }
    }

    /**
     * Focus navigation is debounced, so scrolling through items replaces the content only after
     * 500 ms on one item or on a click.
     */
    override fun onItemFocus(item: MenuItem) {
        if (item is FactoryMenuItem) {
            navigateTo(item, immediate = false)
        }
    }

    /**
     * Does nothing while inactive. Any visible state makes the background opaque and reports
     * MENU_SHOWN; Compact also flushes a pending navigation through clearQuery.
     */
    override fun onLayoutChanged() {
        val state = state2
        val active = isActive()
        LOG2.debug("Drawer state changed($state); isActive($active)")
        if (!isActive()) return

        if (state != DisplayMode.Gone) {
            setTranslucent(false)
            findActivityComponent(context)?.handle(PlaybackEvent.MENU_SHOWN)
        }
        if (state == DisplayMode.Compact) {
            clearQuery()
        }
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun clearQuery() {
        textSubject.onNext("")
    }

    /**
     * Each call cancels the previous pending action. The timer fires after 500 ms, ofType widens
     * it so it can merge with textSubject, and firstElement ensures block runs once, at whichever
     * comes first.
     */
    private fun debounceAction(block: () -> Unit) {
        disposable.dispose()

        disposable = Observable.timer(500, TimeUnit.MILLISECONDS, Schedulers.immediate)
            .ofType(Any::class.java)
            .mergeWith(textSubject)
            .firstElement()
            .observeOn(Schedulers.immediate)
            .subscribe { block() }
    }

    // closest WizardOwner: this fragment, its parents, then the activity and the context
    private val hostLazy = lazy {
        ((this as? WizardOwner)
            ?: (getTargetFragment() as? WizardOwner)
            ?: generateSequence(getParentFragment()) { it.getParentFragment() }
                .map { (it as? WizardOwner) ?: (it.getTargetFragment() as? WizardOwner) }
                .firstOrNull { it != null }
            ?: (getActivity() as? WizardOwner)
            ?: (getHost() as? WizardOwner))
            ?.getController()
    }
    /**
     * The lazy owner lookup runs once, on first access; the result is null when nothing in the
     * chain is a WizardOwner.
     */
    private val host get() = hostLazy.value

    @Suppress("NOTHING_TO_INLINE")
    private inline fun setSelectedItem(value: FactoryMenuItem?) {
        selectedItem = value
        // Only a non-selectable item's id is saved; a selectable item or null saves "", which
        // clears the restore target.
        val id = if (value != null && !value.isSelectable) {
            value.itemId
        } else {
            null
        }
        saveLastItemId(id ?: "")
    }

    /**
     * True only while the device is not expired and the stored launch count is 1 to 3; the default
     * 0 counts as false. Used to open the drawer on Home.
     */
    private object ModeCheck : Function0<Boolean> {
        override fun invoke(): Boolean {
            return DeviceInfo.instance.isNotExpired &&
                PreferenceHelper.instance.readValue(
                    AppSettings.instance.launchCountPref,
                    0,
                ) in 1..3
        }
    }

    /**
     * Prefers the first enabled checkable item, then the first enabled one; with none it returns
     * false and the content stays as it is. Always shows the drawer as Compact.
     */
    private fun selectFirstEnabledItem(): Boolean {
        val interactiveItem = menuView.items
            .filterIsInstance<FactoryMenuItem>()
            .firstOrNull { it.isCheckable && it.isEnabled }
            ?: menuView.items
                .filterIsInstance<FactoryMenuItem>()
                .firstOrNull { it.isEnabled }
            ?: return false

        navigateTo(interactiveItem, immediate = true, state = DisplayMode.Compact)
        return true
    }

    /**
     * A missing or disabled dashboard item falls back to selectFirstEnabledItem, and the vod and
     * search selectors below do the same.
     */
    private fun selectHomeItem(openDrawer: Boolean) {
        val homeItem = menuView.items
            .filterIsInstance<FactoryMenuItem>()
            .firstOrNull { it.itemId == "dashboard" && it.isEnabled }
            ?: run {
                selectFirstEnabledItem()
                return
            }

        navigateTo(
            homeItem,
            immediate = true,
            state = if (openDrawer) DisplayMode.Extended else DisplayMode.Compact,
        )
    }

    private fun selectChannelItem(args: MenuNavArgs.ChannelList, openDrawer: Boolean) {
        val tvItem = menuView.items
            .filterIsInstance<FactoryMenuItem>()
            .firstOrNull { it.itemId == "tv" && it.isEnabled }
            ?: run {
                selectFirstEnabledItem()
                return
            }

        val isInfoMode = args.infoMode
        // force makes navigateTo skip its same-item check and makes showFragment build a new
        // fragment, so new channel args always reach the content. Info mode wins over openDrawer
        // and hides the drawer.
        navigateTo(
            tvItem,
            immediate = true,
            force = true,
            state = when {
                isInfoMode -> DisplayMode.Gone
                openDrawer -> DisplayMode.Extended
                else -> DisplayMode.Compact
            },
            args = Bundle().apply {
                putBoolean("info_mode", isInfoMode)
                putBoolean("force_epg", args.forceEpg)
                putBoolean("stay_on_root", args.deepLinkTriggered)
                putEnum("content_type", args.epgContentType)
                putString("epg_id", args.epgId)
            }
        )
    }

    private fun selectVodItem(openDrawer: Boolean) {
        val vodItem = menuView.items
            .filterIsInstance<FactoryMenuItem>()
            .firstOrNull { it.itemId == "vod" && it.isEnabled }
            ?: run {
                selectFirstEnabledItem()
                return
            }

        navigateTo(
            vodItem,
            immediate = true,
            state = if (openDrawer) DisplayMode.Extended else DisplayMode.Compact,
        )
    }

    private fun selectSearchItem(openDrawer: Boolean) {
        val searchItem = menuView.items
            .filterIsInstance<FactoryMenuItem>()
            .firstOrNull { it.itemId == "search" && it.isEnabled }
            ?: run {
                selectFirstEnabledItem()
                return
            }

        navigateTo(
            searchItem,
            immediate = true,
            state = if (openDrawer) DisplayMode.Extended else DisplayMode.Compact,
        )
    }

    private fun restoreSelectedItem(state: DisplayMode) {
        val lastId = getLastItemId()
        val lastItem = menuView.items
            .filterIsInstance<FactoryMenuItem>()
            .find { it.itemId == lastId && it.isEnabled }

        if (lastItem != null) {
            // navigateTo returns early when lastItem is already selected, so the highlight is set
            // here as well.
            menuView.setSelectedId(lastItem.itemId)
            navigateTo(lastItem, immediate = true, state = state)
        } else {
            selectFirstEnabledItem()
        }
    }

    private fun navigateTo(
        item: FactoryMenuItem,
        immediate: Boolean,
        force: Boolean = false,
        state: DisplayMode? = null,
        args: Bundle = Bundle.EMPTY,
    ) {
        // Re-selecting the current item does nothing unless force is set.
        if (!force && selectedItem == item) {
            return
        }

        setSelectedItem(item)
        // Cancels a debounced navigation to an earlier item before this one is scheduled or run.
        disposeSubscription()

        // The drawer highlight moves only if item is still the selection when the block runs.
        val runBlock = {
            if (selectedItem == item) {
                menuView.setSelectedId(item.itemId)
            }
            showFragment(item.factory, state, force, args)
        }

        if (immediate) {
            runBlock()
        } else {
            debounceAction(runBlock)
        }
    }

    private fun showFragment(
        factory: ScreenFactory,
        requestedState: DisplayMode?,
        updateCurrent: Boolean,
        arguments: Bundle,
    ) {
        // With a destroyed child manager nothing is committed, and focus and drawer state stay
        // unchanged.
        if (getChildFragmentManager().isDestroyed) {
            LOG2.warn("FragmentManager is destroyed")
            return
        }

        // Content is focused before the state changes; when the drawer will be Extended, or no
        // state was requested, rootLayout is focused after the change, so its request listener
        // picks the target.
        val onCommitRunnable = Runnable {
            // content keeps the focus unless the drawer is going to be extended
            val focusContent = requestedState != null && requestedState != DisplayMode.Extended
            if (focusContent && isActive()) {
                contentView.requestFocus()
            }
            if (requestedState != null) {
                state2 = requestedState
            }
            if (!focusContent && isActive()) {
                rootLayout.requestFocus()
            }
        }

        // Unless updateCurrent is set, a container already holding a fragment of this class is
        // kept, and only the focus and state runnable runs.
        if (!updateCurrent && factory.fragmentClass().isInstance(getChildFragmentManager().findFragmentById(IdResources.contentContainer))) {
            LOG2.warn("Fragment ${factory.fragmentClass()} is already set as content")
            onCommitRunnable.run()
            return
        }

        val fragment = factory.createFragment(arguments)
        getChildFragmentManager().beginTransaction()
            .replace(IdResources.contentContainer, fragment)
            .runOnCommit { onCommitRunnable.run() }
            .commit()
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun saveLastItemId(value: String) {
        PreferenceHelper.instance.writeValue(lastItemId, value)
    }

    /**
     * The background is translucent only when ChannelList args ask for it; onLayoutChanged resets
     * it once the drawer is visible.
     */
    private fun setTranslucent(value: Boolean) {
        if (translucent == value) return
        translucent = value
        rootLayout.setBackgroundColor(getColor(if (value) ColorResources.translucentBackground else android.R.color.black))
    }

    override fun onNavArgsSet() {
        // A new fragment gets its args before it has a view; onViewCreated applies them then.
        if (!::menuView.isInitialized) return
        // Missing args become MenuNavArgs.Null, which ends in selectFirstEnabledItem.
        val args = getArguments()?.getParcelable<MenuNavArgs>("arguments") ?: MenuNavArgs.Null
        val channelArgs = args as? MenuNavArgs.ChannelList

        setTranslucent(channelArgs?.translucent == true)

        // Both are lazy: sequenceActive is always read at the restore check below, while ModeCheck
        // runs only for Home args with no active sequence.
        val modeValue = lazy(ModeCheck)
        val sequenceActive = lazy { host?.isSequenceActive == true || host?.hasCurrentStep() == true }
        // Example: Home args, no active sequence, not expired and launch count 2 give true, so the
        // drawer opens Extended.
        val isExpanded = (MenuNavArgs.isHome(args) && (sequenceActive.value || modeValue.value))

        // A Home launch with no active sequence and a saved id goes back to the saved item instead
        // of the dashboard.
        if (!sequenceActive.value && MenuNavArgs.isHome(args) && getLastItemId().isNotEmpty()) {
            restoreSelectedItem(if (isExpanded) DisplayMode.Extended else DisplayMode.Compact)
            return
        }

        when {
            args is MenuNavArgs.Home -> selectHomeItem(isExpanded)
            args is MenuNavArgs.Search -> selectSearchItem(isExpanded)
            args is MenuNavArgs.Vod -> selectVodItem(isExpanded)
            channelArgs != null -> selectChannelItem(channelArgs, isExpanded)
            else -> selectFirstEnabledItem()
        }
    }


    companion object {
        /**
         * fragmentClass lets callers match an existing instance, and createFragment builds a new
         * one with no arguments.
         */
        private val FRAGMENT_FACTORY = object : FragmentFactory() {
            private val kClass = MainMenuFragment::class

            override val fragmentClass: KClass<out MainMenuFragment> = kClass
            override fun createFragment(): MainMenuFragment = MainMenuFragment()
        }

        val factory get() = FRAGMENT_FACTORY

        private val LOG2: TaggedLogger = LoggerFactory.newLogger("MainMenuFragment")

        /**
         * Bundle keys shared by onSaveInstanceState and restoreState.
         */
        private const val STATE_TRANSLUCENT = "translucent"
        private const val STATE_DRAWER_STATE = "drawer_state"
    }
}
