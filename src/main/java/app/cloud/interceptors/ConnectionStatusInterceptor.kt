/*
 * Shows a no-internet overlay once connectivity has stayed lost for 30 seconds, and intercepts
 * every request while it is lost. Connectivity events from onAttach update isConnected and start
 * or cancel the delay timer, and reportStatus changes the overlay only when its shown state
 * changes.
 */
package app.cloud.interceptors

import io.reactivex.Completable
import app.api2.ApiRequest
import app.base2.CmsExecutors
import app.common.ConnectivityMonitor
import io.reactivex.disposables.Disposables
import nointernet.NoInternetOverlay
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionStatusInterceptor : RequestInterceptor() {
    /**
     * Last value sent to the overlay; it starts false to match a hidden overlay, so the first
     * reportStatus(false) does nothing.
     */
    private var lastReported = false
    private val connectionMonitor by lazy {
        getServiceByJavaClass(NoInternetOverlay::class.java)
    }
    private var reconnectTimer = Disposables.disposed()
    private var statusSubscription = Disposables.disposed()
    private val isConnected = AtomicBoolean(true)

    private fun reportStatus(value: Boolean) {
        if (lastReported != value) {
            lastReported = value
            connectionMonitor.setOverlayShown(value)
        }
    }

    private fun onConnectionStatusChange(connected: Boolean) {
        val wasConnected = isConnected.getAndSet(connected)
        if (connected) {
            reconnectTimer.dispose()
            // Only a real change from disconnected to connected hides the overlay and clears the
            // reported error.
            if (wasConnected != connected) {
                reportStatus(false)
                reportError(null)
            }
            return
        }
        // A running timer is kept, so repeated disconnect events do not restart it and the 30
        // seconds count from the first one.
        if (!reconnectTimer.isDisposed) {
            return
        }
        reconnectTimer = Completable.timer(30, TimeUnit.SECONDS).observeOn(CmsExecutors.SCHEDULER)
            .subscribe { reportStatus(true) }
    }

    override fun onAttach() {
        super.onAttach()
        val connectivity = ConnectivityMonitor.getInstance().connectivity
        statusSubscription = connectivity.subscribe(::onConnectionStatusChange)
    }

    override fun onDetach() {
        super.onDetach()
        reconnectTimer.dispose()
        statusSubscription.dispose()
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        // This is true from the first disconnect event, before the delayed overlay appears.
        return !isConnected.get()
    }
}
