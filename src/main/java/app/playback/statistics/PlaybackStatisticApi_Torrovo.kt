/*
 * Reports playback failures and subtitle choices as statistics entries, posted through
 * PlaybackRequestBuilder. The two error callbacks build a key from the normalized URL and the
 * error message, and ask the builder whether that key may be sent. Only then do they launch a
 * traced background job that calls sendPlaybackError. That helper needs a non-empty statistics
 * target and a session number, maps the asset to an id and type string, and posts an
 * ErrorRequestBody. Subtitle selections skip the key check and post straight away, and any missing
 * target, session or unsupported asset ends a call without posting.
 */
package app.playback.statistics

import app.epg9.ArchiveAssets
import app.asset2.AssetGroup
import app.asset2.AssetType
import benchmark.BenchmarkElement
import com.selnolix.model.playback.PlaybackDataBuilder.PlaybackDataExtra
import com.selnolix.model.subtitles.SubtitlesLanguage
import app.common.normalizeUri
import app.epg12.ProgramStatus
import app.epg12.EpgAssetUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.logging.LoggerFactory.newLogger
import app.playback19.PlaybackRequestBuilder
import statistic.StatisticRequestBody
import app.tracing.AsyncTracer
import app.vod11.VodRequest
import app.vod11.VodUtils

class PlaybackStatisticApi_Torrovo : PlaybackStatisticApi.Base() {

    companion object {

        private val logger = newLogger("PlaybackStatisticApi_Torrovo")
    }

    // --- Inner types ---

    @Serializable
    private class ErrorRequestBody : StatisticRequestBody() {

        /**
         * Stays null until sendPlaybackError fills it; the filled data is serialized nested inside
         * the request body.
         */
        var data: ErrorRequestData? = null
    }

    /**
     * Subclasses fix the serialized action and the local log label through the secondary
     * constructor. sendPlaybackError fills every other field after the factory creates the
     * instance.
     */
    @Serializable
    private open class ErrorRequestData {

        // Local kind of the error, used for logging only
        @Transient
        var type = ""
        var action = ""

        @SerialName("content_id")
        var assetId = ""
        /**
         * This property takes the serial name "type", which is why the local type label above is
         * marked transient and kept out of the JSON.
         */
        @SerialName("type")
        var assetType = ""

        @SerialName("api_url")
        var fetchUrl = ""
        @SerialName("player_url")
        var url = ""
        @SerialName("player_error_message")
        var errorMessage = ""

        protected constructor()

        constructor(action: String, type: String) : this() {
            this.type = type
            this.action = action
        }
    }

    @Serializable
    private class LoadErrorRequestData : ErrorRequestData("stream_load_issue", "load")

    @Serializable
    private class UnhandledErrorRequestData : ErrorRequestData("playback_issue", "unhandled") {

        /**
         * Keeps -1 only if never assigned; onUnhandledError always sets the reported position
         * through its factory.
         */
        var position: Long = -1
    }

    @Serializable
    private class SubtitlesRequestBody : StatisticRequestBody() {

        init {
            // Every subtitles entry shares this fixed name, set when the body is constructed.
            name = "Subtitles"
        }

        var data: SubtitlesRequestData? = null
    }

    @Serializable
    private class SubtitlesRequestData {

        @SerialName("content_id")
        var assetId = ""
        var status = ""
        @SerialName("lang")
        var language = ""
    }

    /**
     * Looked up on first use rather than at construction.
     */
    private val api: PlaybackRequestBuilder by lazy { get(PlaybackRequestBuilder::class) }

    // --- Public API ---

    override suspend fun onLoadError(
        assetId: String,
        assetType: AssetType,
        url: String,
        errorMessage: String,
        playbackDataExtra: PlaybackDataExtra,
        tag: String
    ) {
        BenchmarkElement.run(logger, "onLoadError", {}) {
            // Gives other coroutines a chance to run before any work starts.
            yield()

            val key = url.normalizeUri() + ":" + errorMessage
            if (api.isRequestAllowed(key)) AsyncTracer.launch(logger, "onLoadErrorJob", {}) {
                // The constructor reference serves as the factory, so the data object is created
                // inside the job.
                sendPlaybackError(assetId, assetType, url, errorMessage, playbackDataExtra, tag, ::LoadErrorRequestData)
            }
        }
    }

    override suspend fun onSubtitlesSelected(
        assetId: String,
        assetGroup: AssetGroup,
        language: SubtitlesLanguage
    ) {
        BenchmarkElement.run(logger, "onSubtitlesSelected", {}) {
            yield()

            val config = api.shotConfig.resolve()
            val statistics = config.statistics

            if (!statistics.isNullOrEmpty()) {
                // Without a session number nothing is posted.
                val sessionNumber = api.sessionNumber ?: return

                // VOD ids are parsed down to their plain id, and EPG ids are sent unchanged. Other
                // groups post nothing.
                val requestId = when (assetGroup) {
                    AssetGroup.Vod -> VodRequest.parse(assetId).id
                    AssetGroup.Epg -> assetId
                    else -> return
                }

                api.postEntry(statistics, SubtitlesRequestBody().also {
                    it.login = sessionNumber
                    it.data = SubtitlesRequestData().also { data ->
                        data.assetId = requestId
                        data.status = SubtitleLanguageKt.toEnabledState(language)
                        data.language = SubtitleLanguageKt.toRequestValue(language)
                    }
                }, SubtitlesRequestBody.serializer())
            }
        }
    }

    override suspend fun onUnhandledError(
        assetId: String,
        assetType: AssetType,
        position: Long,
        url: String,
        errorMessage: String,
        playbackDataExtra: PlaybackDataExtra,
        tag: String
    ) {
        BenchmarkElement.run(logger, "onUnhandledError", {}) {
            yield()

            // Uses the fetch URL for the key when it is non-empty; the reported player URL is
            // still the original url.
            val fetchUrl = playbackDataExtra.fetchUrl.takeUnless { it.isNullOrEmpty() } ?: url
            val key = fetchUrl.normalizeUri() + ":" + errorMessage
            if (api.isRequestAllowed(key)) AsyncTracer.launch(logger, "onUnhandledErrorJob", {}) {
                // The lambda captures position, so the factory returns fully prepared
                // unhandled-error data.
                sendPlaybackError(assetId, assetType, url, errorMessage, playbackDataExtra, tag) {
                    UnhandledErrorRequestData().also { it.position = position }
                }
            }
        }
    }

    // --- Private API ---

    private suspend fun sendPlaybackError(
        assetId: String,
        assetType: AssetType,
        url: String,
        errorMessage: String,
        playbackDataExtra: PlaybackDataExtra,
        tag: String,
        dataFactory: () -> ErrorRequestData
    ) {
        val config = api.shotConfig.resolve()
        val statistics = config.statistics
        if (statistics.isNullOrEmpty()) return

        val sessionNumber = api.sessionNumber ?: return

        val requestData = dataFactory()

        // The callback only logs the delay value it receives; requestData is created first so its
        // label can appear in the log.
        api.delayThenNotify { delay: Long ->
            logger.debug("Sending error " + requestData.type + " data for url(" + url + ") with delay(" + delay + ")")
        }

        // Starts as the raw asset id and is rewritten for VOD and EPG assets.
        var id = assetId
        // Any asset type not listed here drops the report.
        val type = when (assetType) {
            AssetType.Episode, AssetType.Movie -> {
                val request = VodRequest.parse(assetId)
                id = request.id
                VodUtils.toSeasonUrl(request.serviceTag)
            }
            AssetType.EpgChannel -> ArchiveAssets.typeToString(ProgramStatus.Live)
            AssetType.EpgAsset -> {
                val isTeleteka = EpgAssetUtils.isTeletekaTag(tag)
                val pair = ArchiveAssets.splitIdAndOffset(assetId)
                // The offset arrives in milliseconds and is sent in whole seconds, so an offset of
                // 90500 becomes id ":90" appended to the base id.
                id = pair.first + ":" + TimeUnit.MILLISECONDS.toSeconds(pair.second)
                ArchiveAssets.typeToString(if (isTeleteka) ProgramStatus.Teleteka else ProgramStatus.Archive)
            }
            else -> return
        }

        requestData.also {
            it.assetId = id
            it.assetType = type
            // Sent as given, even when it is null or empty, unlike the key fallback in
            // onUnhandledError.
            it.fetchUrl = playbackDataExtra.fetchUrl
            it.url = url
            it.errorMessage = errorMessage
        }

        api.postEntry(statistics, ErrorRequestBody().also {
            it.login = sessionNumber
            it.data = requestData
        }, ErrorRequestBody.serializer())
    }
}
