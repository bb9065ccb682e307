/*
 * Handles codes 7 and 39. For vod_get_by_id it calls getEmptyRecord on the VOD API, shows a toast
 * and throws at once. For epg_get and epg_get_playback_url it holds the request and starts a job.
 * The job shows a toast, waits for the channel refresh, waits five more seconds, then marks the
 * request and reports the error through the callback. The report makes RequestInterceptorChain run
 * the interceptors again on held requests, and the marked request passes through this interceptor
 * once.
 */
package app.cloud.interceptors

import app.api2.ApiRequest
import app.api.CloudApi
import app.epg7.ChannelRepository
import app.ext.app
import app.ext.getString
import app.logging.LoggerFactory
import app.common.MainExecutor
import app.res.StringIds
import app.tracing.launch
import app.vod4.VodAssetsApi
import com.selnolix.cms.base.exceptions.CloudException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import toast.ToastPresenter
import java.util.concurrent.TimeUnit

/**
 * Handles errors 7 and 39 by showing a toast, refreshing the channel data
 * and reporting the error after a short delay.
 *
 * @property api Cloud API service reference.
 * @property toast Toast presenter.
 * @property vodApi VOD API service reference.
 * @property playbackService Channel service used for the refresh.
 */
class Error7Interceptor : RequestInterceptor() {
    private val toast: ToastPresenter = ToastPresenter(app)
    private val api by lazy { resolve(CloudApi::class) }
    private val vodApi by lazy { resolve(VodAssetsApi.ByIdsApi::class) }
    private val playbackService by lazy { resolve(ChannelRepository.RefreshableChannelRepository::class) }

    /**
     * Starts as a completed deferred, so isActive is false and the first matching request can
     * launch a job.
     */
    private var pendingJob: Deferred<Unit> = CompletableDeferred(Unit)

    /**
     * The held request whose error has been reported; its next pass is let through unhandled.
     */
    @Volatile
    private var reportedRequest: ApiRequest? = null

    private fun showToast(info: ApiRequest) {
        MainExecutor.execute {
            val message = info.status.message
            toast.showMessage(
                if (message.isNullOrEmpty()) getString(StringIds.error7) else message,
                ToastPresenter.ToastLength.Short
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cancelling the job stops a report from reaching the chain after detach.
        pendingJob.cancel()
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        // Identity match on the request marked just before reportError, so the rerun it triggers
        // releases that request instead of holding it again or starting a second job; the mark is
        // cleared after one use.
        if (info === reportedRequest) {
            reportedRequest = null
            return false
        }
        if (info.status.code !in handledCodes) {
            return false
        }

        if (info.command.tag == "vod_get_by_id") {
            vodApi.getEmptyRecord()
            showToast(info)
            throw CloudException(api.mapErrorCode(info.status.code), info.status.code, info.status.message)
        }

        if (info.command.tag !in handledMethods) {
            return false
        }

        // While a job is running, a further matching request fails at once instead of waiting on
        // the same job.
        if (pendingJob.isActive) {
            throw CloudException(0, info.status.code, info.status.message)
        }

        pendingJob = launch(logger, "handleError7") {
            showToast(info)
            val refreshJob = playbackService.refreshAsync()
            refreshJob.await()
            delay(TimeUnit.SECONDS.toMillis(5))
            // Must be set before reportError, because the callback runs the interceptors again at
            // once and the check at the top has to see this request.
            reportedRequest = info
            reportError(CloudException(api.mapErrorCode(info.status.code), info.status.code, info.status.message))
        }
        // True makes the chain park the request until the job reports.
        return true
    }

    companion object {
        private val logger = LoggerFactory.forTag("Error7Interceptor")
        private val handledCodes = arrayOf(7, 39)
        private val handledMethods = arrayOf("epg_get", "epg_get_playback_url")
    }
}
