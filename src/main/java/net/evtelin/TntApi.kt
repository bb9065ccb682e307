/*
 * Gives an injectable component access to a VOD tracking service. It reads the stored state for
 * one CMS tag, keeps a stable device ID, and sends HTTP requests built from tracking commands. The
 * device ID is cached in memory, backed by a database key, and created as a random UUID the first
 * time it is needed. The two getters run inside a child benchmark span, and a failure other than
 * cancellation becomes a logged warning and a null result.
 */
package net.evtelin

import android.net.Uri
import app.base2.HttpService
import app.base2.await
import app.config.Config as ValueSource
import app.config.configWithFallback
import app.database.DatabaseManager
import app.dbo.CommonValue
import app.inject.Injectable
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod11.VodServiceInfoParser
import app.vod2.VodServicesRepository
import app.vod3.PelleLixState
import benchmark.BenchmarkElement
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import okhttp3.Request
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

class TntApi : Injectable() {

    /**
     * Holds the device ID once it has been read or created; null or empty makes getDeviceId
     * consult the database.
     */
    private val deviceIdCache = AtomicReference<String?>(null)

    /**
     * Parses the "vod_services_info" config for the panarm tag into a map that executeCommand
     * looks URLs up in; with the empty fallback, every lookup gives null.
     */
    private val vodServicesInfo: ValueSource<Map<String, String>> by configWithFallback(
        "vod_services_info", emptyMap()
    ) {
        VodServiceInfoParser.parseServiceInfo(CmsVodServiceTag.panarm, it)
    }

    /**
     * Dependencies are resolved on first use rather than at construction.
     */
    private val storage: VodServicesRepository by lazy {
        getInstance(VodServicesRepository::class)
    }
    private val httpClient: HttpService by lazy {
        getInstance(HttpService::class)
    }
    private val commandRunner: DatabaseManager by lazy {
        getInstanceOf(DatabaseManager::class.java)
    }

    suspend fun getArguments(): PelleLixState? {
        val log = logger
        val methodName = "getArguments"
        // Because this fallback is non-null, any failure other than cancellation returns null
        // instead of being rethrown.
        val fallback: (() -> PelleLixState?)? = { null }
        // Measured in a benchmark span; failures are logged and answered by the fallback
        val element = BenchmarkElement.current()
        val parentSpan = element.currentSpan
        val span = parentSpan.startChild(log.fullTag, methodName)
        // The child span becomes current so nested calls are recorded under it; the finally block
        // restores the parent even when the body throws.
        element.currentSpan = span
        val startTime = span.begin()
        try {
            // Gives cancellation a chance to surface before any work; a CancellationException
            // skips logging and is rethrown unchanged.
            yield()
            return storage.getTag(CmsVodServiceTag.panarm)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (fallback != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                }
            }
            if (fallback == null || e is CancellationException) throw e
            return fallback()
        } finally {
            span.end(startTime)
            element.currentSpan = parentSpan
        }
    }

    suspend fun getDeviceId(): String? {
        val log = logger
        val methodName = "getDeviceId"
        val fallback: (() -> String?)? = { null }
        // Measured in a benchmark span; failures are logged and answered by the fallback
        val element = BenchmarkElement.current()
        val parentSpan = element.currentSpan
        val span = parentSpan.startChild(log.fullTag, methodName)
        element.currentSpan = span
        val startTime = span.begin()
        try {
            yield()
            // A cached non-empty ID skips the database; an empty string counts as a miss.
            deviceIdCache.get().takeUnless { it.isNullOrEmpty() }?.let {
                return it
            }
            val fromStore = commandRunner.readTransaction(logger, "getDeviceId") {
                quaternaryDao.findByKey("tnt_device_id")?.value
            }
            // A stored empty string is still returned and cached, but the check above treats it as
            // a miss, so the next call reads the database again.
            if (fromStore != null) {
                deviceIdCache.set(fromStore)
                return fromStore
            }
            // Runs only when nothing is stored. The new UUID is written before it is cached, so
            // later calls and later processes read the same ID.
            val randomId = UUID.randomUUID().toString()
            commandRunner.writeTransaction(logger, "setDeviceId") {
                quaternaryDao.insert(CommonValue("tnt_device_id", randomId))
            }
            deviceIdCache.set(randomId)
            return randomId
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (fallback != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                }
            }
            if (fallback == null || e is CancellationException) throw e
            return fallback()
        } finally {
            span.end(startTime)
            element.currentSpan = parentSpan
        }
    }

    suspend fun executeCommand(
        command: TrackingRequest,
        params: Map<String, String> = emptyMap(),
        body: String = "",
    ) {
        // URL choice runs in order: a non-empty baseUrl wins, then the config entry under
        // configKey, else IllegalArgumentException. For example, a baseUrl of "" with a configured
        // key uses the config URL.
        val urlForm = command.baseUrl?.takeIf { it.isNotEmpty() }
            ?: vodServicesInfo()[command.configKey]
            ?: throw IllegalArgumentException("Command url not found in the config")

        val urlBuilder = Uri.parse(urlForm).buildUpon()
        // Each entry is added as an encoded query parameter, in the map's iteration order.
        params.forEach { (key, value) ->
            urlBuilder.appendQueryParameter(key, value)
        }

        val urlWithParams = urlBuilder.toString()
        val httpBody = HttpService.createBody(body, command.hasBody)
        val request = Request.Builder().url(urlWithParams).method(command.method, httpBody).build()

        val response = httpClient.execute(request)
        // Waits for the call to finish; the response content is not used.
        await(response)
    }

    // The form the watch-history store sends an event with its JSON body in.
    suspend fun executeCommand(event: TrackingRequest, command: String, params: Map<String, String> = emptyMap()) =
        executeCommand(event, params, command)

    companion object {
        // Shared by all instances; its fullTag names the benchmark spans and appears in the log
        // lines.
        private val logger: TaggedLogger = LoggerFactory.newLogger("TntApi")
    }
}
