/*
 * Suspends the caller until the shared connectivity stream reports a network, showing the
 * no-internet overlay while it reports none and hiding it when the wait ends.
 */
package app.background

import app.base2.CmsExecutors
import app.common.ConnectivityMonitor
import app.coroutine2.CachedRunner
import app.inject.Injectable
import nointernet.NoInternetOverlay
import app.tracing.await
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class RefreshScheduler : Injectable() {

    private val flag = CachedRunner()

    private val manager by lazy { get(NoInternetOverlay::class.java) }

    suspend fun refresh() {
        flag.run {
            // switchMap drops a pending delayed false when true arrives within the minute; once
            // true passes the filter, firstElement disposes upstream, which hides the overlay.
            ConnectivityMonitor.instance.connectivity
                // A lost connection is only reported once it has lasted a minute
                .switchMap { available ->
                    Observable.just(available)
                        .delay(if (available) 0L else 1L, TimeUnit.MINUTES, CmsExecutors.SCHEDULER)
                }
                .doOnNext { manager.setOverlayShown(!it) }
                .doOnDispose { manager.setOverlayShown(false) }
                .filter { it }
                .firstElement()
                .await()
        }
    }

}
