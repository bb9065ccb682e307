package app.cloud.interceptors

import Za.a_2
import app.api2.ApiRequest
import app.base2.CmsExecutors
import app.common.ConnectivityMonitor
import cb.d_2
import nointernet.NoInternetOverlay
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ConnectionStatusInterceptor : RequestInterceptor() {
    private var lastReported = false
    private val connectionMonitor by lazy {
        getServiceByJavaClass(NoInternetOverlay::class.java)
    }
    private var reconnectTimer = d_2.a()
    private var statusSubscription = d_2.a()
    private val isConnected = AtomicBoolean(true)

    private fun reportStatus(value: Boolean) {
        // The overlay is touched only when the reported value changes.
        if (lastReported != value) {
            lastReported = value
            connectionMonitor.setOverlayShown(value)
        }
    }

    /**
     * A disconnect is reported only if no reconnect arrives within 30 seconds. A reconnect stops
     * the timer and hides the overlay only when the state actually changed.
     */
    private fun onConnectionStatusChange(connected: Boolean) {
        val wasConnected = isConnected.getAndSet(connected)
        if (connected) {
            reconnectTimer.dispose()
            if (wasConnected != connected) {
                reportStatus(false)
                reportError(null)
            }
            return
        }
        // A timer that is still live is left running, so repeated disconnect events don't push the
        // 30-second deadline back.
        if (!reconnectTimer.isDisposed) {
            return
        }
        reconnectTimer = a_2.J(30, TimeUnit.SECONDS).w(CmsExecutors.executor)
            .D { reportStatus(true) }
    }

    override fun onAttach() {
        super.onAttach()
        val connectivity = ConnectivityMonitor.getInstance().connectivity
        statusSubscription = connectivity.Z0(::onConnectionStatusChange)
    }

    override fun onDetach() {
        super.onDetach()
        reconnectTimer.dispose()
        statusSubscription.dispose()
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        // Every request is intercepted while offline.
        return !isConnected.get()
    }
}
