/*
 * Turns on verbose log capture for a limited window when a remote configuration asks for it, and
 * hands the captured logs to RemoteMonitorListener. fetchConfig sends the request, and its
 * listeners either start monitoring or call scheduleDisable. A repeating timer measures the
 * window. The flags enabled and timerPending, together with elapsed, are shared by the timer
 * callback, the listeners and the public methods, and they decide whether logging stops at once,
 * stops at the next limit tick or keeps going.
 */
package app.remote2

import app.device.Logger
import app.device.RepeatingTimer
import logging.LogBuffer
import app.monitor.MonitorPlugin
import app.net.RemoteRequest
import app.net.RemoteRequest.ErrorListener
import app.net.RemoteRequest.SuccessListener
import java.net.HttpURLConnection
import org.json.JSONException
import org.json.JSONObject

open class RemoteMonitor(
    private val listener: RemoteMonitorListener,
    private val plugin: MonitorPlugin
) {

    private lateinit var remoteLogger: LogBuffer
    private var enabled: Boolean = false
    private var timerPending: Boolean = false
    private var elapsed: Long = 0

    lateinit var remoteMonitoringInterceptorRequestSuccessListener: SuccessListener
        private set
    lateinit var remoteMonitoringInterceptorRequestErrorListener: ErrorListener
        private set

    private lateinit var remoteMonitoringTimer: RepeatingTimer
    private val interval = 5000L
    /**
     * Twelve intervals of 5000 ms, which is 60000 ms.
     */
    private val maxDuration = interval * 12
    private val maxLogs = 400
    private val maxChars = 2000

    private fun sendLogs() {
        listener.onLogs(remoteLogger.drainUpTo(maxChars))
    }

    private fun disableLogging() {
        if (Logger.isRegistered(remoteLogger)) {
            Logger.unregister(remoteLogger)
        }
        remoteLogger.clear()
    }

    private fun requestConfig() {
        val depsParams = plugin.httpClient().request(LinkedHashMap(), "/configuration").toMap()
        // When the system entry equals the literal compared here, no request is sent and logging
        // is wound down instead.
        if ("nicetest" != depsParams["system"]) {
            val request =
                RemoteRequest(plugin.baseUrl(), "/configuration").apply {
                    setParams(depsParams.entries.map { it.key to it.value }.toMap())
                    setSuccessListener(remoteMonitoringInterceptorRequestSuccessListener)
                    setErrorListener(remoteMonitoringInterceptorRequestErrorListener)
                }
            request.execute()
        } else {
            scheduleDisable()
        }
    }

    /**
     * Acts only when a disable was scheduled while the timer ran; otherwise the timer keeps
     * running.
     */
    private fun cancelTimer() {
        if (timerPending) {
            disableLogging()
            remoteMonitoringTimer.cancel()
            timerPending = false
        }
    }

    private fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * The buffer is created once and registered with Logger at most once, so startMonitoring can
     * call this again.
     */
    private fun initLogger() {
        if (!::remoteLogger.isInitialized) {
            remoteLogger = LogBuffer()
        }
        if (!Logger.isRegistered(remoteLogger)) {
            Logger.register(remoteLogger)
        }
    }

    private fun applyConfig(logsEnabled: Boolean) {
        setEnabled(logsEnabled)
        if (!enabled) {
            scheduleDisable()
        } else {
            startMonitoring()
        }
    }

    private fun initialize() {
        initLogger()
        remoteMonitoringTimer = createTimer(object : RepeatingTimer.TimerCallback {
            override fun onTick(timestamp: Long) {
                // Example: with at most 400 entries buffered, elapsed grows by 5000 per tick,
                // reaches 60000 after 12 ticks, and the 13th tick flushes. After a flush, elapsed
                // restarts at 0, and unless a disable is pending the timer runs into a new window.
                if (remoteLogger.size() > maxLogs || elapsed >= maxDuration) {
                    sendLogs()
                    cancelTimer()
                    elapsed = 0
                } else {
                    elapsed += interval
                }
            }
        }, interval)
        remoteMonitoringInterceptorRequestSuccessListener =
            SuccessListener { _, response, _, _ ->
                if (response != null && response.isNotEmpty()) {
                    try {
                        val json = parseJson(response)
                        if (json.has("enabledLogs")) {
                            val logsEnabled = json.getBoolean("enabledLogs")
                            if (logsEnabled) {
                                applyConfig(logsEnabled)
                                return@SuccessListener
                            }
                        }
                    } catch (e: JSONException) {
                        Logger.logError("Internal Error remote monitoring.... JSONException")
                    } catch (e: StringIndexOutOfBoundsException) {
                        Logger.logError("Internal Error remote monitoring... StringIndexOutOfBoundsException")
                    }
                    scheduleDisable()
                }
            }
        remoteMonitoringInterceptorRequestErrorListener =
            object : ErrorListener {
                override fun onError(connection: HttpURLConnection) {
                    scheduleDisable()
                }

                override fun onFailure() {
                    scheduleDisable()
                }
            }
    }

    protected open fun parseJson(string: String): JSONObject {
        return JSONObject(string)
    }

    protected open fun createTimer(listener: RepeatingTimer.TimerCallback, timerInterval: Long): RepeatingTimer {
        return RepeatingTimer(listener, timerInterval)
    }

    /**
     * Runs after the property initializers above, so interval and the limits already hold their
     * values when initialize builds the timer.
     */
    init {
        initialize()
    }

    fun fetchConfig() {
        requestConfig()
    }

    /**
     * Starting again while a disable is pending clears that pending disable and keeps the current
     * window.
     */
    fun startMonitoring() {
        if (!enabled) {
            return
        }
        initLogger()
        Logger.setLevel(Logger.LogLevel.VERBOSE)
        if (!remoteMonitoringTimer.isRunning && enabled) {
            remoteMonitoringTimer.start()
        } else if (remoteMonitoringTimer.isRunning && enabled && timerPending) {
            timerPending = false
        }
    }

    /**
     * While the timer runs, stopping is deferred to the tick that ends the window; with the timer
     * stopped, logging is torn down at once only if monitoring is not enabled.
     */
    fun scheduleDisable() {
        if (remoteMonitoringTimer.isRunning) {
            timerPending = true
        } else if (!enabled && !timerPending) {
            disableLogging()
        }
    }
}
