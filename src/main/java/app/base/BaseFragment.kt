/*
 * Tracks a fragment's visibility and activity as a four-step level built from view presence, the
 * Android start and resume callbacks, and flags set by a parent, by activate() or copied from a
 * NavFragment. Every lifecycle override and flag setter ends in updateLifecycleState, which walks
 * one level at a time so entering and leaving callbacks fire in matching pairs and cascade to
 * BaseFragment children. Key and back events go the other way: each dispatch method passes the
 * event through a repeat filter, then offers it to visible, added BaseFragment children until one
 * consumes it. The view focused while active is refocused on the next activation.
 */
package app.base

import io.reactivex.Observable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import app.common.DeviceInfo
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.navigation2.NavFragment
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.atomic.AtomicLong

/**
 * A base fragment that tracks its visible and active states and passes key events on to its children.
 */
open class BaseFragment : Fragment() {
    /**
     * Both values are read once, when the class is first used, and are shared by every instance;
     * DEBUG gates every log line below.
     */
    companion object {
        /**
         * Whether debug logging is enabled.
         */
        private val DEBUG = DeviceInfo.instance.isDebug
        /** The logger. */
        private val LOG: TaggedLogger = LoggerFactory.newLogger("BaseFragment")
    }

    private var started = false
    private var resumed = false
    /**
     * The last dispatched level: 0 no view, 1 view but not visible or not started, 2 visible and
     * started but not active or resumed, 3 fully active. Only updateLifecycleState changes it.
     */
    private var state = 0

    /**
     * Requested flags. Together with started and resumed they gate levels 2 and 3.
     */
    private var active = false
    private var visible = false

    /**
     * The last view to gain focus inside this fragment's view while it was activated; it is
     * refocused in onActive and cleared when the view is destroyed.
     */
    protected var focusedView: View? = null
        private set
    private lateinit var focusListener: ViewTreeObserver.OnGlobalFocusChangeListener

    /**
     * visitedKeys is shared by dispatchPreKeyEvent and dispatchKeyEvent3, while visitedKeys2
     * serves only dispatchPostKeyEvent; a dispatch reaches children only when its filter returns
     * true.
     */
    private val visitedKeys = KeyRepeatFilter()
    private val visitedKeys2 = KeyRepeatFilter()

    /**
     * Hold the last dispatched values for isActivated, isShown and activeObservable; both start
     * false and change only inside onActive/onInactive and onVisible/onInvisible.
     */
    private val activeState = BehaviorSubject.createDefault(false)
    private val visibleState = BehaviorSubject.createDefault(false)

    /** The lifecycle listeners collected by this fragment. */
    val lifecycleListeners = ConcurrentSkipListSet<LifecycleListener>()

    /** The container view this fragment was placed in: Fragment.getId() for a fragment added to a container. */
    val containerId: Int get() = id

    /**
     * Maps the flags to a target level and moves state one step at a time, so a jump still fires
     * every callback in between. Example: at level 3, onStop makes started false, so the target is
     * 1; the loop steps to 2 (dispatchInactive), then to 1 (dispatchInvisible). Going up from 0 to
     * 3 fires dispatchVisible at 2 and dispatchActive at 3; reaching 1 upward or 0 downward fires
     * nothing.
     */
    private fun updateLifecycleState() {
        val callActive: Boolean
        val newState = if (view == null) {
            callActive = false
            0
        } else if (!visible || !started) {
            callActive = false
            1
        } else if (!active || !resumed) {
            callActive = false
            2
        } else {
            callActive = true
            3
        }
        // The direction is fixed before the loop because state changes inside it.
        val up = newState > state
        while (state != newState) {
            state += if (up) +1 else -1
            when (state) {
                1 -> {
                    if (!up) {
                        dispatchInvisible()
                    }
                }
                2 -> {
                    if (up) {
                        dispatchVisible()
                    } else {
                        dispatchInactive()
                    }
                }
                3 -> {
                    // callActive is true whenever the target is 3, the only case in which the loop
                    // can reach 3.
                    if (callActive) {
                        dispatchActive()
                    }
                }
            }
        }
    }

    /**
     * The parent becomes active before its children, while dispatchInactive deactivates children
     * before the parent. A child's setActive(true) only sets its flag; it reaches level 3 only
     * once its own view, visibility, start and resume allow it.
     */
    private fun dispatchActive() {
        onActive()
        // childFragmentManager throws when the fragment is not attached, so children are skipped
        // without a host.
        if (hasHost()) {
            childFragmentManager
                    .fragments
                    .mapNotNull { it as? BaseFragment }
                    .forEach {
                        if (DEBUG) {
                            LOG.info("$this: setActive to $it")
                        }
                        it.setActive(true)
                    }
        }
    }

    private fun dispatchInactive() {
        if (hasHost()) {
            childFragmentManager
                    .fragments
                    .mapNotNull { it as? BaseFragment }
                    .forEach {
                        if (DEBUG) {
                            LOG.info("$this: setInactive to $it")
                        }
                        it.setActive(false)
                    }
        }
        onInactive()
    }

    /**
     * Children are hidden before this fragment's own onInvisible, mirroring dispatchVisible, which
     * runs onVisible before its children.
     */
    private fun dispatchInvisible() {
        if (hasHost()) {
            childFragmentManager
                    .fragments
                    .mapNotNull { it as? BaseFragment }
                    .forEach {
                        if (DEBUG) {
                            LOG.info("$this: setInvisible to $it")
                        }
                        it.setVisible(false)
                    }
        }
        onInvisible()
    }

    /**
     * Runs for every focus change in the window, but records the new focus only while activated
     * and while this fragment's root view holds focus, so focus moving elsewhere is ignored.
     */
    private fun onFocusChanged(target: View, from: View?, to: View?) {
        if (isActivated() && target.hasFocus()) {
            focusedView = to
        }
    }

    private fun dispatchVisible() {
        onVisible()
        if (hasHost()) {
            childFragmentManager
                    .fragments
                    .mapNotNull { it as? BaseFragment }
                    .forEach {
                        if (DEBUG) {
                            LOG.info("$this: setVisible to $it")
                        }
                        it.setVisible(true)
                    }
        }
    }

    fun dispatchPreKeyEvent(e: KeyEvent): Boolean {
        // && short-circuits, so children are not asked when the filter rejects the event.
        return visitedKeys.filterKeyEvent(e) && onPreKeyEvent(e)
    }

    fun setActive(value: Boolean) {
        active = value
        updateLifecycleState()
    }

    protected fun setVisible(value: Boolean) {
        visible = value
        updateLifecycleState()
    }

    /**
     * Visibility is set before activity so the level can climb through 2 to 3; each setter
     * recomputes the level on its own.
     */
    fun activate() {
        setVisible(true)
        setActive(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (DEBUG) {
            LOG.info("$this: onDestroyView")
        }
        // Removes the listener added in onViewCreated; focusListener is lateinit, so this relies
        // on onViewCreated having run.
        view?.viewTreeObserver?.removeOnGlobalFocusChangeListener(focusListener)
        focusedView = null
        updateLifecycleState()
    }

    override fun onPause() {
        super.onPause()
        if (DEBUG) {
            LOG.info("$this: onPause")
        }
        // After onPause the fragment is still started but not resumed, so the level drops to at
        // most 2, firing dispatchInactive if it was 3.
        started = true
        resumed = false
        updateLifecycleState()
    }

    /**
     * popBackStack is asynchronous, so backStackEntryCount stays the same during the loop and one
     * pop is queued per entry present at call time.
     */
    fun popAllChildBackStack() {
        if (hasHost()) {
            childFragmentManager.apply {
                for (i in 0 until backStackEntryCount) {
                    popBackStack()
                }
            }
        }
    }

    /**
     * Offers the event to each child that is a BaseFragment, not hidden and added; any stops at
     * the first child that returns true. Without a host or such a child, the result is false.
     */
    protected open fun onPostKeyEvent(event: KeyEvent): Boolean {
        if (hasHost()) {
            return childFragmentManager.fragments.any {
                it is BaseFragment && !it.isHidden && it.isAdded && it.dispatchPostKeyEvent(event)
            }
        }
        return false
    }

    /**
     * Replays the current dispatched value to each new subscriber, drops repeated equal values and
     * hides the subject so callers cannot push values.
     */
    protected val activeObservable: Observable<Boolean>
    get() = activeState.distinctUntilChanged().hide()

    override fun onResume() {
        super.onResume()
        if (DEBUG) {
            LOG.info("$this: onResume")
        }
        // Only here are both flags true, so only a resumed fragment can reach level 3.
        started = true
        resumed = true
        updateLifecycleState()
    }

    /**
     * Reflects the dispatched state, which can differ from isActive(): active may be true while
     * the level is below 3 because the fragment is stopped or has no view.
     */
    fun isActivated(): Boolean = activeState.value == true

    fun isShown(): Boolean = visibleState.value == true

    override fun onStart() {
        super.onStart()
        if (DEBUG) {
            LOG.info("$this: onStart")
        }
        started = true
        resumed = false
        updateLifecycleState()
    }

    fun isActive2(): Boolean = active

    /** The requested active flag, as isActive2. */
    fun isActive(): Boolean = active

    override fun onStop() {
        super.onStop()
        if (DEBUG) {
            LOG.info("$this: onStop")
        }
        // Stopping drops the level to at most 1, firing dispatchInactive and dispatchInvisible as
        // needed.
        started = false
        resumed = false
        updateLifecycleState()
    }

    protected fun hasHost(): Boolean {
        return host != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (DEBUG) {
            LOG.info("$this: onViewCreated")
        }

        // The listener captures this view as the target, so onFocusChanged tests focus against the
        // root created here.
        focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { oldFocus, newFocus -> onFocusChanged(view, oldFocus, newFocus) }
        view.viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)


        // The search order is the target fragment, then each ancestor or that ancestor's target,
        // then activity, then host; the first NavFragment found is used.
        if (this !is NavFragment) {
            // try to see if an NavFragment is somewhere
            val navFragment = this as? NavFragment ?:
                targetFragment as? NavFragment ?:
                generateSequence(parentFragment) { it.parentFragment }
                    .map { (it as? NavFragment) ?: (it.targetFragment as? NavFragment) }
                    .firstOrNull { it != null }
                    ?: activity as? NavFragment
                    ?: host as? NavFragment

            // The new view takes its starting flags from that NavFragment, each setter recomputing
            // the level; with none found, both stay false until a parent or activate() sets them.
            if (navFragment != null) {
                setVisible(navFragment.isVisibleState())
                setActive(navFragment.isActive2())
            }
        }
    }

    protected fun isVisibleState(): Boolean {
        return visible
    }

    /**
     * Publishes true before refocusing and notifying listeners, so a listener that calls
     * isActivated sees true.
     */
    protected open fun onActive() {
        if (DEBUG) {
            LOG.info("$this: onActive")
        }
        activeState.onNext(true)

        focusedView?.let {
            it.requestFocus()
        }

        // Listeners run in ascending id order; the set's weakly consistent iterator tolerates
        // listeners being added or removed during the loop.
        lifecycleListeners.forEach {
            it.onActive()
        }
    }

    /**
     * Children get the back press first; if none consumes it, the child back stack is popped
     * synchronously, returning false when it was empty.
     */
    protected open fun onBackPressed2(): Boolean {
        if (hasHost()) {
            return childFragmentManager.fragments.any {
                it is BaseFragment && !it.isHidden && it.isAdded && it.dispatchBackPressed()
            } || childFragmentManager.popBackStackImmediate()
        }
        return false
    }

    protected open fun onInactive() {
        if (DEBUG) {
            LOG.info("$this: onInactive")
        }
        activeState.onNext(false)

        lifecycleListeners.forEach {
            it.onInactive()
        }
    }

    protected open fun onInvisible() {
        if (DEBUG) {
            LOG.info("$this: onInvisible")
        }
        visibleState.onNext(false)

        lifecycleListeners.forEach {
            it.onInvisible()
        }
    }

    /**
     * Same child walk as onPostKeyEvent, but through dispatchKeyEvent3.
     */
    protected open fun onKeyEvent(event: KeyEvent): Boolean {
        if (hasHost()) {
            return childFragmentManager.fragments.any {
                it is BaseFragment && !it.isHidden && it.isAdded && it.dispatchKeyEvent3(event)
            }
        }
        return false
    }

    protected open fun onPreKeyEvent(event: KeyEvent): Boolean {
        if (hasHost()) {
            return childFragmentManager.fragments.any {
                it is BaseFragment && !it.isHidden && it.isAdded && it.dispatchPreKeyEvent(event)
            }
        }
        return false
    }

    protected open fun onVisible() {
        if (DEBUG) {
            LOG.info("$this: onVisible")
        }
        visibleState.onNext(true)

        lifecycleListeners.forEach {
            it.onVisible()
        }
    }

    /**
     * Pops this fragment's own manager stack when it has entries; otherwise the nearest
     * NavFragment, found as in onViewCreated but starting with this fragment itself, is told to
     * update its navigation state.
     */
    fun navigateBack() {
        parentFragmentManager.apply {
            if (backStackEntryCount > 0) {
                popBackStack()
            } else {
                val navFragment = this@BaseFragment as? NavFragment ?:
                    targetFragment as? NavFragment ?:
                    generateSequence(parentFragment) { it.parentFragment }
                        .map { (it as? NavFragment) ?: (it.targetFragment as? NavFragment) }
                        .firstOrNull { it != null }
                        ?: activity as? NavFragment
                        ?: this@BaseFragment.host as? NavFragment
                navFragment?.updateNavigationState()
            }
        }
    }

    fun dispatchPostKeyEvent(event: KeyEvent): Boolean {
        return visitedKeys2.filterKeyEvent(event) && onPostKeyEvent(event)
    }

    fun dispatchBackPressed(): Boolean {
        return onBackPressed2()
    }

    // The forms the activity and MainNavController call: back, keys before the views (dispatch)
    // and keys the views left (down and up).
    open fun onBackPressed(): Boolean = dispatchBackPressed()

    /**
     * dispatchKeyEvent maps to pre-dispatch, while onKeyDown and onKeyUp both map to
     * post-dispatch, so down and up share visitedKeys2.
     */
    fun dispatchKeyEvent(event: KeyEvent): Boolean = dispatchPreKeyEvent(event)

    fun onKeyDown(event: KeyEvent): Boolean = dispatchPostKeyEvent(event)

    fun onKeyUp(event: KeyEvent): Boolean = dispatchPostKeyEvent(event)

    /**
     * Shares visitedKeys with dispatchPreKeyEvent, so one filter sees each event on both paths.
     */
    fun dispatchKeyEvent3(e: KeyEvent): Boolean {
        return visitedKeys.filterKeyEvent(e) && onKeyEvent(e)
    }

    /**
     * A particular object interested in the various active and visibility events of this BaseFragment.
     */
    interface LifecycleListener : Comparable<LifecycleListener> {
        /**
         * The pseudo unique ID of this listener, used for ordering.
         */
        val id: Long

        /**
         * Will be called when this listener's associated BaseFragment was activated.
         * Call order is deterministic but not guaranteed.
         */
        fun onActive()

        /**
         * Will be called when this listener's associated BaseFragment was inactivated.
         * Call order is deterministic but not guaranteed.
         */
        fun onInactive()

        /**
         * Will be called when this listener's associated BaseFragment became visible.
         * Call order is deterministic but not guaranteed.
         */
        fun onVisible()

        /**
         * Will be called when this listener's associated BaseFragment became invisible.
         * Call order is deterministic but not guaranteed.
         */
        fun onInvisible()

        /**
         * Called by the sorted set to insert elements ordered, don't change the id
         * as re-inserting the element will not be properly identified.
         */
        override fun compareTo(other: LifecycleListener): Int {
            // Ordering by id alone means the set treats two listeners with equal ids as one
            // element, and changing an id while in the set breaks lookup and removal.
            return id.compareTo(other.id)
        }

        /** The counter to be used for generating Ids for LifecycleListeners. */
        private object IdCounter {
            /** The long counter for IDs. */
            val counter = AtomicLong()
        }

        /**
         * @return Get the next pseud-unique IDs for LifecycleListeners.
         */
        fun nextId(): Long = IdCounter.counter.incrementAndGet()

        /**
         * I've been attached.
         */
        fun onAttach() { }

        /**
         * I've been detached.
         */
        fun onDetach() {
        }
    }
}
