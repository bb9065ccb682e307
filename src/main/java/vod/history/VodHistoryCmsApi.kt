/*
 * Reports watch history to a tracking service once the base class sync has run. sync reads a
 * request type from the extras bundle. It routes "update" to a heartbeat command carrying the
 * playback position, and "add" to a view command carrying session, device, service and content
 * ids. Each path encodes a private request class to JSON and sends it only when the result is
 * non-empty. The whole sync runs as a child element of the current benchmark context, and the
 * parent element is restored afterwards.
 */
package vod.history

import android.os.Bundle
import app.json2.JsonMapper
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod4.VodAssetsApi
import app.vod.assets.TorrovoVodAssetExtra
import app.vod3.WatchProgress
import app.vod11.SeasonRequest
import benchmark.BenchmarkContext
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer
import net.evtelin.TrackingApi
import net.evtelin.TrackingRequest

/**
 * CMS history API: reports added views and playback positions as tracking commands.
 */
class VodHistoryCmsApi : VodServiceOperations.BaseVodHistoryApi() {

    override val logger: TaggedLogger = LoggerFactory.newLogger("VodHistoryApi_Cms_Tnt")

    /**
     * Both dependencies are resolved on first access rather than at construction.
     */
    private val trackingApi: TrackingApi by lazy { inject(TrackingApi::class) }
    private val vodAssetsApi: VodAssetsApi.ByIdsApi by lazy { inject(VodAssetsApi.ByIdsApi::class) }

    override suspend fun sync(dbo: WatchProgress, extra: Bundle) {
        // Runs inside a benchmark element; exceptions other than cancellation are logged and swallowed.
        val log = logger
        val methodName = "add"
        val onError: (() -> Unit)? = {}
        val benchmark = BenchmarkContext.current()
        val parentElement = benchmark.currentElement
        val element = parentElement.child(log.fullTag, methodName)
        // Installing the child as the current element lets nested benchmarked calls attach beneath
        // it; the finally block puts the parent back even when an exception escapes.
        benchmark.currentElement = element
        val startTime = element.start()
        try {
            // yield() throws CancellationException if the coroutine is already cancelled, so a
            // cancelled sync stops before any base sync or network work starts.
            yield()
            super.sync(dbo, extra)
            // A missing key gives the empty string, so a bundle without request_type matches no
            // branch and sends nothing.
            val requestType   = extra.getString("request_type", "")
            val playbackSessionId = extra.getString("playback_session_id", "")
            when (requestType) {
                "update" -> updateHistory(dbo, extra, playbackSessionId)
                "add"    -> addHistory(dbo, extra, playbackSessionId)
                else     -> {}
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (onError != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                }
            }
            // onError is never null here, so a caught exception other than cancellation ends in onError() and is
            // not rethrown; cancellation is left out of the log and rethrown.
            if (onError == null || e is CancellationException) throw e
            onError()
        } finally {
            element.finish(startTime)
            benchmark.currentElement = parentElement
        }
    }

    private suspend fun addHistory(dbo: WatchProgress, extra: Bundle, playbackSessionId: String) {
        // A null asset ends the add without sending anything, as do an empty service title or
        // device id below.
        val asset = vodAssetsApi.getByIdWithOptions(dbo.id, update = true) ?: return
        val images = asset.images
        // runCatching turns a failure while reading the image payload into null, so a malformed
        // payload just falls through to the id taken from the asset's own id.
        val assetExtra = runCatching { TorrovoVodAssetExtra.fromPayload(images) }.getOrNull()
        // An empty Torrovo id from the image extras falls back to the id part of the asset's
        // ref.
        val assetId = assetExtra?.torrovoId?.takeIf { it.isNotEmpty() }
            ?: SeasonRequest.parse(asset.id).id
        val serviceId = trackingApi.getArguments()?.title
        if (serviceId.isNullOrEmpty()) return
        val deviceId  = trackingApi.getDeviceId()
        if (deviceId.isNullOrEmpty()) return
        val request = AddHistoryRequest().apply {
            this.playbackSessionId = playbackSessionId
            this.deviceId          = deviceId
            this.serviceId         = serviceId
            this.assetId           = assetId
        }
        // The command is sent only when the encoded JSON is neither null nor empty.
        val command = JsonMapper.encode(request, serializer<AddHistoryRequest>()) { "" }
        if (!command.isNullOrEmpty()) {
            trackingApi.executeCommand(TrackingRequest.ViewEvent, command = command)
        }
    }

    private suspend fun updateHistory(dbo: WatchProgress, extra: Bundle, playbackSessionId: String) {
        val request = UpdateHistoryRequest().apply {
            this.playbackSessionId = playbackSessionId
            // A heartbeat carries only the session id and position; asset, device and service ids
            // belong to the add request alone.
            positionS              = dbo.position
        }
        val command = JsonMapper.encode(request, serializer<UpdateHistoryRequest>()) { "" }
        if (!command.isNullOrEmpty()) {
            trackingApi.executeCommand(TrackingRequest.HeartbeatEvent, command = command)
        }
    }

    /**
     * The serial names fix the JSON keys; for example playbackSessionId is written as view_id and
     * assetId as content_id, so renaming the Kotlin properties does not change the encoded
     * command.
     */
    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_history.VodHistoryApi_Cms_Tnt.AddHistoryRequest")
    private class AddHistoryRequest {
        @SerialName("view_id")           var playbackSessionId: String = ""
        @SerialName("user_agent_id")     var deviceId: String = ""
        @SerialName("kartinatv_user_id") var serviceId: String = ""
        @SerialName("content_id")        var assetId: String = ""
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.api.vod_history.VodHistoryApi_Cms_Tnt.UpdateHistoryRequest")
    private class UpdateHistoryRequest {
        @SerialName("view_id")  var playbackSessionId: String = ""
        @SerialName("position") var positionS: Long = 0
    }
}
