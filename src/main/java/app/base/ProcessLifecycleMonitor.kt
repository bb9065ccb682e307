/*
 * Counts the app's live activities by lifecycle stage and exits the process when none remain. On
 * the first initialize call, the single instance registers ActivityStateTracker as lifecycle
 * callbacks. Each callback updates three weak-reference lists and republishes their sizes, plus
 * the last started activity, through BehaviorSubjects. The public count and state observables wrap
 * those subjects with distinctUntilChanged. register subscribes to the created count, so a drop to
 * zero arms a two-second exit timer and a later positive count cancels it, while a one-minute
 * timer refreshes the counts even without callbacks.
 */
package app.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.PowerManager
import app.ext.getApp
import app.ext.startActivitySafely
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import handler.scheduler.Schedulers
import app.rx2.NullableValue
import app.rx2.NullableValues
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.system.exitProcess

/**
 * The constructor is private, so instance is the only object and all state below belongs to it.
 */
class ProcessLifecycleMonitor private constructor() {

    /**
     * Marker type: activities implementing it are only logged by the callbacks and never enter the
     * lists or counts.
     */
    interface SkipLifecycleTracking

    companion object {

        private val obtainLogger: TaggedLogger by lazy { LoggerFactory.forTag("AppContext") }

        @get:JvmName("instance")
        val instance = ProcessLifecycleMonitor()

        fun getInstance() = instance
    }

    private val powerManager by lazy { getApp().getSystemService(Context.POWER_SERVICE) as PowerManager }

    private val activityState = ActivityStateTracker()

    /**
     * Null until initialize runs; compareAndSet in register keeps only the first application
     * stored.
     */
    private val application = AtomicReference<Application?>()

    private fun register(context: Context) {

        val app = context.applicationContext as Application

        // Only the first call gets past here, so a second initialize, even with another context,
        // never registers callbacks or timers twice.
        if (!application.compareAndSet(null, app)) return

        obtainLogger.info("Initialized")

        // Each count is acted on: a positive count cancels a pending exit, zero schedules one.
        // The first count, read before any activity exists, is always zero.
        subscriptions.add(
            createdCount
                .subscribe {
                    obtainLogger.info("Created activities: $it")
                    // Disposing exitSubscription when no exit is pending does nothing, so repeated
                    // positive counts are harmless.
                    if (it > 0) exitSubscription.dispose()
                    else scheduleProcessExit()
                }
        )

        // take(1) logs only the value the BehaviorSubject replays at subscription time, then ends
        // this subscription.
        subscriptions.add(
            startedCount.take(1)
                .subscribe { obtainLogger.info("Started activities: $it") }
        )

        subscriptions.add(
            resumedCount.take(1)
                .subscribe { obtainLogger.info("Resumed activities: $it") }
        )

        // Activities already running when this registers are picked up at their next callback,
        // because every callback adds a missing entry.
        app.registerActivityLifecycleCallbacks(activityState)

        // Fires at once and then every minute on the main scheduler, so counts fall when an
        // activity is collected without a destroy callback.
        startupSubscription =
            Observable.interval(
                0,
                1,
                TimeUnit.MINUTES,
                Schedulers.main
            )
                .subscribe { activityState.updateCounts() }
    }

    private val subscriptions = CompositeDisposable()

    /**
     * Starts disposed so the first scheduleProcessExit sees isDisposed and creates a timer; each
     * armed exit replaces this field.
     */
    private var exitSubscription: Disposable = Disposables.disposed()

    // Exits the process two seconds later unless an exit is already pending.
    private fun scheduleProcessExit() {

        if (exitSubscription.isDisposed) {
            exitSubscription =
                Completable
                    .timer(
                        2,
                        TimeUnit.SECONDS,
                        Schedulers.main
                    )
                    .doOnSubscribe { obtainLogger.info("No activities - schedule process exiting") }
                    .subscribe {
                        obtainLogger.info("Exiting process")
                        // Example: the only activity is destroyed, the created count goes from 1
                        // to 0 and the timer is armed; if no activity is created within 2 s, the
                        // process ends here with status 0.
                        exitProcess(0)
                    }
        }
    }

    private var startupSubscription: Disposable = Disposables.disposed()

    fun initialize(context: Context) {
        register(context)
    }

    protected fun finalize() {
        dispose()
    }

    private fun dispose() {
        exitSubscription.dispose()
        subscriptions.dispose()
        startupSubscription.dispose()
        application.get()?.let {
            it.unregisterActivityLifecycleCallbacks(activityState)
        }
    }

    /**
     * Returns null until initialize has been called.
     */
    fun getApplication(): Application? = application.get()


    // Tracks created, started and resumed activities through weak references.
    private class ActivityStateTracker : Application.ActivityLifecycleCallbacks {

        // Weak references keep tracking from holding activities alive. Entries are matched by
        // comparing referents, and cleared ones are purged by removeAll. CopyOnWriteArrayList lets
        // callers iterate while callbacks modify the lists.
        val createdActivities = CopyOnWriteArrayList<WeakReference<Activity>>()
        private val startedActivities = CopyOnWriteArrayList<WeakReference<Activity>>()
        private val resumedActivities = CopyOnWriteArrayList<WeakReference<Activity>>()
        // Holds the most recently added started activity, or an empty value when none is started.
        val stateSubject = BehaviorSubject.createDefault(
            NullableValue<WeakReference<Activity>>()
        )

        // A default of 0 means subscribers get a count at once, before any callback.
        val createdCount = BehaviorSubject.createDefault(0)
        val startedCount = BehaviorSubject.createDefault(0)
        val resumedCount = BehaviorSubject.createDefault(0)

        // Each callback sets the activity's membership to match its stage: it adds the activity
        // where missing and removes it from later stages. This keeps resumed a subset of started
        // and started a subset of created, even if earlier callbacks were missed.
        override fun onActivityCreated(activity: Activity, state: Bundle?) {
            if (activity is SkipLifecycleTracking)
                obtainLogger.info("onActivityCreated: $activity:${activity.taskId}")
            else {
                if (!createdActivities.any { it.get() == activity }) createdActivities.add(
                    WeakReference(activity)
                )
                startedActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                resumedActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                updateCounts()
                obtainLogger.info("onActivityCreated: $activity:${activity.taskId}; state(${createdActivities.size}; ${startedActivities.size}; ${resumedActivities.size};)")
            }
        }

        override fun onActivityStarted(activity: Activity) {
            if (activity is SkipLifecycleTracking)
                obtainLogger.info("onActivityStarted: $activity:${activity.taskId}")
            else {
                // A start with no create seen beforehand, such as after late registration, still
                // adds the activity to created.
                if (!createdActivities.any { it.get() == activity }) createdActivities.add(
                    WeakReference(activity)
                )
                if (!startedActivities.any { it.get() == activity }) startedActivities.add(
                    WeakReference(activity)
                )
                resumedActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                updateCounts()
                obtainLogger.info("onActivityStarted: $activity:${activity.taskId}; state(${createdActivities.size}; ${startedActivities.size}; ${resumedActivities.size};)")
            }
        }

        override fun onActivityResumed(activity: Activity) {
            if (activity is SkipLifecycleTracking)
                obtainLogger.info("onActivityResumed: $activity:${activity.taskId}")
            else {
                if (!createdActivities.any { it.get() == activity }) createdActivities.add(
                    WeakReference(activity)
                )
                if (!startedActivities.any { it.get() == activity }) startedActivities.add(
                    WeakReference(activity)
                )
                if (!resumedActivities.any { it.get() == activity }) resumedActivities.add(
                    WeakReference(activity)
                )
                updateCounts()
                obtainLogger.info("onActivityResumed: $activity:${activity.taskId}; state(${createdActivities.size}; ${startedActivities.size}; ${resumedActivities.size};)")
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (activity is SkipLifecycleTracking)
                obtainLogger.info("onActivityPaused: $activity:${activity.taskId}")
            else {
                // Example: a resumed activity gives sizes 1;1;1, pausing it gives 1;1;0 and
                // stopping it gives 1;0;0.
                resumedActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                if (!startedActivities.any { it.get() == activity }) startedActivities.add(
                    WeakReference(activity)
                )
                if (!createdActivities.any { it.get() == activity }) createdActivities.add(
                    WeakReference(activity)
                )
                updateCounts()
                obtainLogger.info("onActivityPaused: $activity:${activity.taskId}; state(${createdActivities.size}; ${startedActivities.size}; ${resumedActivities.size};)")
            }
        }

        override fun onActivityStopped(activity: Activity) {
            if (activity is SkipLifecycleTracking)
                obtainLogger.info("onActivityStopped: $activity:${activity.taskId}")
            else {
                resumedActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                startedActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                if (!createdActivities.any { it.get() == activity }) createdActivities.add(
                    WeakReference(activity)
                )
                updateCounts()
                obtainLogger.info("onActivityStopped: $activity:${activity.taskId}; state(${createdActivities.size}; ${startedActivities.size}; ${resumedActivities.size};)")
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            if (activity is SkipLifecycleTracking)
                obtainLogger.info("onActivitySaveInstanceState: $activity:${activity.taskId}")
            else {
                // Only refreshes the counts; no list membership changes here.
                updateCounts()
                obtainLogger.info("onActivitySaveInstanceState: $activity:${activity.taskId}; state(${createdActivities.size}; ${startedActivities.size}; ${resumedActivities.size};)")
            }
        }

        // Drops collected references and publishes the current counts and last started activity.
        fun updateCounts() {
            // Each purge runs before its onNext, so a published size never counts cleared
            // references.
            resumedActivities.removeAll { it.get() == null }
            resumedCount.onNext(resumedActivities.size)
            startedActivities.removeAll { it.get() == null }
            startedCount.onNext(startedActivities.size)
            createdActivities.removeAll { it.get() == null }
            createdCount.onNext(createdActivities.size)
            // add appends, so lastOrNull is the latest started entry; of receives null when no
            // activity is started.
            stateSubject.onNext(NullableValues.of(startedActivities.lastOrNull()))
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (activity is SkipLifecycleTracking)
                obtainLogger.info("onActivityDestroyed: $activity:${activity.taskId}")
            else {
                resumedActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                startedActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                // Example: destroying the only activity takes the sizes to 0;0;0, createdCount
                // emits 0 and the exit timer is armed.
                createdActivities.removeAll { it.get().let { that -> that == null || that == activity } }
                updateCounts()
                obtainLogger.info("onActivityDestroyed: $activity:${activity.taskId};  state(${createdActivities.size}; ${startedActivities.size}; ${resumedActivities.size};)")
            }
        }
    }


    /**
     * distinctUntilChanged drops emissions equal to the previous one, so the frequent updateCounts
     * calls reach subscribers only on change.
     */
    fun getState(): Observable<NullableValue<WeakReference<Activity>>> =
        activityState.stateSubject.distinctUntilChanged()

    /**
     * Returns the live list, not a copy; iteration sees a snapshot, and entries may already be
     * cleared.
     */
    fun getCreatedActivities(): List<WeakReference<Activity>> = activityState.createdActivities

    /**
     * Identical counts, such as those from the one-minute refresh, are not re-emitted, so register
     * acts once per change.
     */
    val createdCount: Observable<Int>
        get() =
            activityState.createdCount
                .distinctUntilChanged()

    val resumedCount: Observable<Int>
        get() =
            activityState.resumedCount
                .distinctUntilChanged()

    val startedCount: Observable<Int>
        get() =
            activityState.startedCount
                .distinctUntilChanged()

    fun restartProcess(context: Context) {
        // Targets the package's launch activity as the root of a fresh task; the !! throws
        // NullPointerException before anything starts if there is no launch intent.
        val intent = Intent.makeRestartActivityTask(
            context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component
        ).also {
            it.setPackage(context.packageName)
        }

        intent.startActivitySafely(context)

        obtainLogger.info("Exiting process on restart")
        // Exits immediately after the start request, without waiting for the two-second timer used
        // by scheduleProcessExit.
        exitProcess(0)
    }
}
