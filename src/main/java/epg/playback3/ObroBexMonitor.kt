/*
 * Keeps one cached text for channels, fetched from SeriesSource when the cache can't answer. The
 * cache is cleared once the process lifecycle's started count stays at zero: at once if the screen
 * is interactive, otherwise after five minutes. startMonitoring wires this up, and stop ends it
 * and cancels any pending clear.
 */
package epg.playback3

import android.content.Context
import android.os.PowerManager
import app.base.ProcessLifecycleMonitor
import app.dialog3.SeriesSource
import app.epg.EpgManager
import app.ext.app
import com.selnolix.model.epg.EpgChannel
import handler.scheduler.Schedulers
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class ObroBexMonitor private constructor() {
    companion object {
        val instance = ObroBexMonitor()
    }

    private val pendingText = AtomicReference("")

    private val powerManager by lazy { (app.getSystemService(Context.POWER_SERVICE) as PowerManager) }

    private var idleTimer = Disposables.disposed()
    private var sourceSubscription = Disposables.disposed()

    /**
     * Any successful result, cached or fetched, disposes the idle timer, so a pending clear does
     * not wipe text that was just used.
     */
    fun loadTextFor(epgChannel: EpgChannel, context: Context?) =
        Maybe.create<String> { sink ->
            val text = pendingText.get()
            when {
                // A non-empty cached text is always emitted, and for a visible channel even an
                // empty one is. Only a hidden channel with nothing cached goes to the fetch, and
                // its result is then cached.
                text.isNotEmpty() || !epgChannel.isHidden -> sink.onSuccess(text)
                else                                      -> sink.onComplete() // no cached text for a hidden channel
            }
        }
            .switchIfEmpty(
                SeriesSource.fetch(context).doOnSuccess(pendingText::set)
            )
            .doOnSuccess { idleTimer.dispose() }

    /**
     * Starts reacting to changes of the process lifecycle's started count.
     */
    fun startMonitoring() {
        // A count above zero means started. The one-second debounce and distinctUntilChanged pass
        // on only settled changes.
        sourceSubscription = ProcessLifecycleMonitor.instance.startedCount
            .map { it > 0 }
            .debounce(1, TimeUnit.SECONDS, Schedulers.immediate)
            .distinctUntilChanged()
            .observeOn(Schedulers.immediate)
            .subscribe { started ->
                when (started) {
                    true -> disposeIdleTimer()
                    else -> scheduleIdle(if (powerManager.isInteractive) 0 else TimeUnit.MINUTES.toMillis(5))
                }
            }
    }

    fun stop() {
        sourceSubscription.dispose()
        disposeIdleTimer()
    }

    fun scheduleIdle(delayMillis: Long) {
        disposeIdleTimer()
        // A negative delay becomes 0. When the timer fires, the cache is emptied and the EPG's
        // selected channel is updated.
        idleTimer = Completable.timer(delayMillis.coerceAtLeast(0), TimeUnit.MILLISECONDS, Schedulers.immediate)
            .subscribe {
                clearPendingText()
                EpgManager.updateSelectedChannel()
            }
    }

    fun clearPendingText() {
        pendingText.set("")
    }

    fun disposeIdleTimer() {
        idleTimer.dispose()
    }
}
