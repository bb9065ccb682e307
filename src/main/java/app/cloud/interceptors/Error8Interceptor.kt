package app.cloud.interceptors

import app.api2.ApiRequest
import app.clock.TimeSync
import app.epg7.ChannelRepository
import app.asset2.ErrorCode
import app.ext.app
import app.ext.getString
import app.logging.LoggerFactory
import app.common.MainExecutor
import app.res.StringIds
import app.tracing.launch
import com.selnolix.cms.base.exceptions.CloudException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import toast.ToastPresenter
import java.util.concurrent.TimeUnit

/**
 * Handles error 8 on playback URL requests by showing a toast, refreshing the
 * channel data and reporting the error after five seconds. Requests made
 * before the last report are not handled again.
 *
 * @property playbackService Channel service used for the refresh.
 * @property lastResetTime Time of the last error report in milliseconds.
 * @property toast Toast presenter.
 */
class Error8Interceptor : RequestInterceptor() {
    private val playbackService by lazy { resolve(ChannelRepository.RefreshableChannelRepository::class) }

    /**
     * 0 lets every request through the timestamp check until the first report.
     */
    private var lastResetTime: Long = 0
    private val toast: ToastPresenter = ToastPresenter(app)

    private var pendingJob: Deferred<Unit> = CompletableDeferred(Unit)

    private fun showToast(info: ApiRequest) {
        MainExecutor.execute {
            val message = info.status.message
            toast.showMessage(
                if (message.isNullOrEmpty()) getString(StringIds.error8) else message,
                ToastPresenter.ToastLength.Short
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        pendingJob.cancel()
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        if (info.command.tag != "epg_get_playback_url" || info.status.code != 8) {
            return false
        }

        // Requests stamped before the last report belong to a finished round. During a pending
        // refresh, further requests pass through unsuspended rather than failing.
        if (info.timestamp < lastResetTime || pendingJob.isActive) {
            return false
        }

        pendingJob = launch(logger, "handleError8") {
            showToast(info)
            val refreshJob = playbackService.refreshAsync()
            refreshJob.await()
            delay(TimeUnit.SECONDS.toMillis(5))
            // Set before reportError, so when the chain reruns for the held request, its earlier
            // timestamp fails the check above, and it is resumed with the reported exception.
            lastResetTime = TimeSync.instance.currentTime
            val message = info.status.message
            reportError(
                CloudException(
                    ErrorCode.ServiceNotAvailable.code,
                    8,
                    if (message.isNullOrEmpty()) getString(StringIds.error8) else message
                )
            )
        }
        // Holds the request until the report five seconds after the refresh.
        return true
    }

    companion object {
        private val logger = LoggerFactory.forTag("Error8Interceptor")
    }
}
