/*
 * Sends a stripe item config to a statistics endpoint. configure takes the URL from the playback
 * builder's shot config, and applyUrl takes it from the caller; both run inside a benchmark
 * element and hand off to postConfig. postConfig wraps the config with the session number and a
 * firmware version into a serializable body and posts it asynchronously.
 */
package app.stripe6

import app.base2.CachePriority
import app.logging.LoggerFactory
import app.playback19.PlaybackRequestBuilder
import app.stripe6.StripeSetup.StripeSetupWithUrl
import app.tracing.AsyncTracer
import benchmark.BenchmarkElement
import com.selnolix.model.stripe.StripeItemConfigBuilder
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import statistic.StatisticRequestBody

class StripeItemConfigApi2 : StripeSetupWithUrl() {
    /**
     * Resolved once, on first use, and shared by configure, applyUrl and postConfig.
     */
    private val api by lazy { resolve<PlaybackRequestBuilder>() }

    // errors are logged as handled and then swallowed by the empty handler
    override suspend fun configure(config: StripeItemConfigBuilder) = BenchmarkElement.Key.child(logger, "setConfig", onError = {}) {
        yield()

        // Only priorities above Cms send anything; Cms itself or lower makes configure a no-op.
        if (config.priority.higherThan(CachePriority.Cms)) {
            @Suppress("DEPRECATION")
            val s = api.shotConfig.resolve().statistics
            // A null or empty statistics URL skips the post.
            if (!s.isNullOrEmpty()) {
                postConfig(config, s)
            }
        }
    }

    override suspend fun applyUrl(
        config: StripeItemConfigBuilder,
        url: String
    ) = BenchmarkElement.Key.child(logger, "sendConfig", onError = {}) {
        yield()
        postConfig(config, url)
    }

    private suspend fun postConfig(config: StripeItemConfigBuilder, url: String) {
        // Without a session number nothing is built or sent.
        val integer = api.sessionNumber ?: return
        val modeVersion = ConfigRequestBody()
        modeVersion.userName = integer
        val data = ConfigRequestData()
        data.version = "3.8.1-origin-udt-2025090101"
        data.config = config

        modeVersion.data = data

        // The post runs in a launched task, so postConfig returns before the request completes.
        AsyncTracer.launch(logger, "sendConfig") {
            api.postEntry(url, modeVersion, ConfigRequestBody.serializer())
        }
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.statistic.stripe.StripeItemConfigApi_Torrovo.ConfigRequestBody")
    private class ConfigRequestBody : StatisticRequestBody() {
        /**
         * postConfig always replaces this default before the body is posted.
         */
        var data: ConfigRequestData = ConfigRequestData.empty
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.statistic.stripe.StripeItemConfigApi_Torrovo.ConfigRequestData")
    private class ConfigRequestData {

        @SerialName("fw_version")
        var version: String = ""

        @SerialName("new_channel_list_config")
        var config: StripeItemConfigBuilder? = null

        companion object {
            val empty = ConfigRequestData()
        }
    }

    companion object {
        private val logger = LoggerFactory.forTag("StripeItemConfigApi_KTV")
    }
}
