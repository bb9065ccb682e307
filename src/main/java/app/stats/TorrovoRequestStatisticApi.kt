/*
 * Reports playback errors to a remote statistics endpoint. sendErrorReport builds a key from the
 * URL and the message, and asks the request builder whether that key may be sent. If it may, a
 * traced background job reads the statistics config, waits through delayThenNotify, and then posts
 * an ErrorRequestBody.
 */
package app.stats

import app.common.UrlUtils
import app.logging.LoggerFactory
import app.playback19.PlaybackRequestBuilder
import app.tracing.jobs.launchTracedAsync
import app.tracing.traced
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import statistic.StatisticRequestBody

class TorrovoRequestStatisticApi : StatsApi.RemoteStatsApi() {
    companion object {
        private val logger = LoggerFactory.newLogger("RequestsStatisticApi_Torrovo")
    }
    
    private val playbackRequestBuilder by lazy { inject(PlaybackRequestBuilder::class) }
    
    override suspend fun sendErrorReport(url: String, errorMessage: String) {
        traced(logger, "onError", {}) {
            yield()
            // The URL is normalized and joined to the message with a colon, so the same error on
            // the same normalized URL gives the same key to isRequestAllowed.
            val hashKey = UrlUtils.normalizeUri(url) + ":" + errorMessage
            if (playbackRequestBuilder.isRequestAllowed(hashKey)) {
                // The send runs as a separate job, so this method returns without waiting for the
                // delay or the post.
                launchTracedAsync(logger, "onErrorJob", {}) {
                    sendErrorRequest(url, errorMessage)
                }
            }
        }
    }
    
    private suspend fun sendErrorRequest(url: String, errorMessage: String) {
        val shotConfig = playbackRequestBuilder.shotConfig
        val statisticConfig = shotConfig.resolve().statistics
        // A null or empty statistics config means nothing is sent.
        if (statisticConfig.isNullOrEmpty()) return
        
        playbackRequestBuilder.delayThenNotify { timeout ->
            logger.debug("Sending error($errorMessage) data for url($url) with delay($timeout)")
        }
        
        val requestBody = ErrorRequestBody().apply {
            // A missing session number is sent as -1.
            userName = playbackRequestBuilder.sessionNumber ?: -1
            data = ErrorRequestData().apply {
                this.url = url
                this.errorMessage = errorMessage
            }
        }
        
        playbackRequestBuilder.postEntry(statisticConfig, requestBody, ErrorRequestBody.serializer())
    }
    
    @Serializable
    private class ErrorRequestBody: StatisticRequestBody() {
        var data: ErrorRequestData? = null
    }
    
    @Serializable
    private class ErrorRequestData {
        /**
         * Fixed action tag that callers cannot change.
         */
        val action: String = "api_issue"
        var url: String = ""
        /**
         * Serialized under the snake_case key error_message.
         */
        @SerialName("error_message")
        var errorMessage: String = ""
    }
}
