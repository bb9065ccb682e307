/*
 * Turns process visibility and dream state into a delayed connected/disconnected callback. Each
 * change in the started-activity count or the dreaming flag is observed on the given scheduler and
 * recomputes connected, which needs at least one started activity and no dreaming. Becoming
 * connected cancels any pending teardown and reports true at once. Becoming disconnected schedules
 * a delayed check that reports false only if the manager is still disconnected then. Request start
 * and finish calls adjust a counter that is only logged.
 */
package app.remote

import android.content.Context
import android.os.PowerManager
import app.base.ProcessLifecycleMonitor
import app.dream.DreamTracker
import app.ext.getApp
import app.logging.LoggerFactory
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class LifecycleManager(private val scheduler: Scheduler, private val callback: (Connected : Boolean) -> Unit) {

    companion object {
        private val LOG = LoggerFactory.forTag("CmsManagerLifecycle")
    }

    private val connected = AtomicBoolean()
    private val requestCount = AtomicInteger()
    private val activityCount = AtomicInteger()
    private val disposables = CompositeDisposable()
    /**
     * Starts as an already-disposed placeholder, so disposeAll works even before init assigns the
     * real subscription.
     */
    private var subscription = Disposables.disposed()

    private val powerManager = getApp().getSystemService(Context.POWER_SERVICE) as PowerManager

    init
    {
        val processObservable = ProcessLifecycleMonitor.getInstance().startedCount
                .distinctUntilChanged()

        val dreamObservable = DreamTracker.getInstance().dreamingState
                .distinctUntilChanged()

        // Only the started-activity count matters; the dreaming state just triggers re-evaluation
        val globalObservable = Observable.combineLatest(
                processObservable,
                dreamObservable,
                BiFunction<Int, Boolean, Int> { counter, _ -> counter })
                .observeOn(scheduler)

        subscription = globalObservable.subscribe {
            LOG.info("Context changed: $it : ${isBlockedNow()} : ${powerManager.isInteractive}")
            onContextChanged(it)
        }
    }

    private fun isBlockedNow(): Boolean {
        return DreamTracker.getInstance().isDreaming()
    }

    private fun onContextChanged(counter: Int) {
        val oldActivityCount = activityCount.getAndSet(counter)
        // Uses the count just stored. For example, 2 → 0 activities while not dreaming gives old
        // true and new false, which schedules teardown.
        val oldConnected = connected.getAndSet(activityCount.get() > 0 && !isBlockedNow())

        LOG.debugFormat("onContextChanged - activities = last(%s):new(%s), connected = last(%b):new(%b), requests = %s",
                oldActivityCount, activityCount.get(),
                oldConnected, connected.get(),
                requestCount)

        if (!oldConnected && connected.get()) {
            notifyActive()
        } else if (oldConnected && !connected.get()) {
            scheduleDestroy()
        }
    }

    /**
     * The increment runs on the scheduler rather than the caller's thread, and the returned
     * Disposable can cancel it before it runs.
     */
    fun scheduleStart(): Disposable = scheduler.scheduleDirect {
        requestCount.getAndIncrement()

        LOG.debugFormat("startRequest - activities = %s, requests = %s",
                activityCount, requestCount)
    }

    fun scheduleFinish(): Disposable = scheduler.scheduleDirect {
        requestCount.getAndDecrement()

        LOG.debugFormat("finishRequest - activities = %s, requests = %s",
                activityCount, requestCount)
    }

    private fun notifyActive() {
        LOG.debug("create")

        // Disposes pending notifyInactive tasks, so reconnecting within the delay never produces a
        // false callback.
        disposables.clear()

        callback(true)
    }

    private fun scheduleDestroy() {
        LOG.debug("destroy scheduled")

        // With the screen interactive and not dreaming, the delay is 1000 ms; otherwise it is
        // 3,600,000 ms.
        val interval = if (powerManager.isInteractive && !isBlockedNow()) {
            TimeUnit.SECONDS.toMillis(1)
        } else {
            TimeUnit.HOURS.toMillis(1)
        }

        disposables.add(scheduler.scheduleDirect({ notifyInactive() }, interval, TimeUnit.MILLISECONDS))
    }

    private fun notifyInactive() {
        // Re-checks because the manager may have reconnected between scheduling and firing; in
        // that case nothing is reported.
        if (!connected.get()) {
            LOG.debug("destroy")

            callback(false)
        }
    }


    private fun disposeAll() {
        subscription.dispose()
        disposables.dispose()
    }

    /**
     * Releases the upstream subscription and any pending teardown timers when this object is
     * collected.
     */
    protected fun finalize() {
        disposeAll()
    }
}
