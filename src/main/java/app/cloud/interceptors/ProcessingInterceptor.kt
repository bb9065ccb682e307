/*
 * Handles responses carrying the Processing error code by checking whether the current entry point
 * is reachable, and switching to another or showing a check page when it is not. The first fresh
 * matching response in intercept sets processing and runs startProcessing. Every path ends in
 * finishProcessing, which hides the overlay, clears processing, stamps lastTime and reports the
 * outcome.
 */
package app.cloud.interceptors

import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api2.EntryPointApi
import app.asset2.ErrorCode
import app.clock.TimeSync
import app.dialog4.OverlayDialog
import app.ext.getApp
import app.logging.LoggerFactory
import app.res.StringIds
import app.tracing.AsyncTracer
import com.selnolix.cms.base.exceptions.CloudException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class ProcessingInterceptor : RequestInterceptor() {
    private val lastTime = AtomicLong(0)
    private val processing = AtomicBoolean(false)
    private val processorRepository by lazy {
        getService(EntryPointApi::class)
    }
    private val processingWatchdog = UrlExtractorView(getApp()) {
        // A true page result finishes with no error, and false finishes with the default
        // processing error.
        if (it) finishProcessing(null) else finishProcessing()
    }
    private val router = OverlayDialog().apply { setView(processingWatchdog) }

    private fun finishProcessing(
        error: Exception? = CloudException(
            ErrorCode.Processing.code,
            -1,
            StringIds.processingError
        )
    ) {
        router.setShown(false)
        processing.set(false)
        // intercept ignores responses stamped before this time. For example, finishing at 5000
        // lets a response stamped 4800 pass through.
        lastTime.set(TimeSync.getInstance().currentTime)
        reportError(error)
    }

    private suspend fun checkProcessingPoint(currentPoint: String): String {
        return if (processorRepository.isEntryPointReachable(currentPoint)) {
            currentPoint
        } else {
            // An empty string means no reachable entry point was found.
            processorRepository.selectEntryPoint() ?: ""
        }
    }

    private fun startProcessing() = AsyncTracer.launch(logger, name = "start") {
        val point = processorRepository.findOrCreateDomain().name
        val result = checkProcessingPoint(point)
        // The points are equal when the current point is reachable or is selected again, and that
        // path reports the default error. A different point is resolved without persisting and
        // reports no error unless resolving throws.
        if (point == result) {
            finishProcessing()
        } else if (result.isNotEmpty()) {
            try {
                processorRepository.resolveEntryPoint(result, persist = false)
                finishProcessing(null)
            } catch (e: Exception) {
                finishProcessing(e)
            }
        } else {
            // With no reachable point, the overlay loads the default server's check page, and the
            // watchdog callback finishes processing.
            router.setShown(true)
            processingWatchdog.loadUrl(processorRepository.defaultServer().name + "/check.html")
        }
    }

    override fun onDetach() {
        super.onDetach()
        router.setShown(false)
        processing.set(false)
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        if (info.status.code == ErrorCode.Processing.code && info.timestamp >= lastTime.get()) {
            return if (processing.compareAndSet(false, true)) {
                startProcessing()
                true
            } else {
                // While a check runs, other requests stay intercepted but authorize requests go
                // through.
                info.command != ApiCommand.Companion.RequestMethod.authorize
            }
        } else {
            return false
        }
    }

    companion object {
        private val logger = LoggerFactory.forTag("ProcessingInterceptor")
    }
}
