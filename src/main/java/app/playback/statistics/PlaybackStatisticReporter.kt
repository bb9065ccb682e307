/*
 * Forwards three playback statistic events to the PlaybackStatisticApi.Default service and times
 * each one in the current benchmark tree. Each override follows the same path. It opens a child
 * node under the current benchmark node and makes it current, then yields and calls the matching
 * api method. It then finishes the node and restores the parent in finally. Api failures are
 * logged as warnings and swallowed, while cancellation propagates without a log line. One logger
 * in the companion serves every instance, and its fullTag names both the log lines and the
 * benchmark nodes.
 */
package app.playback.statistics

import app.asset2.AssetGroup
import app.asset2.AssetType
import app.logging.LoggerFactory
import benchmark.BenchmarkElement
import com.selnolix.model.playback.PlaybackDataBuilder
import com.selnolix.model.subtitles.SubtitlesLanguage
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException

class PlaybackStatisticReporter : PlaybackStatisticApi.Reporter() {

    /**
     * Resolved on first use rather than at construction, and lazy keeps the result, so the get
     * lookup runs at most once per reporter.
     */
    private val api: PlaybackStatisticApi.Default by lazy {
        get(PlaybackStatisticApi.Default::class)
    }



    override suspend fun onLoadError(
        assetId: String,
        assetType: AssetType,
        url: String,
        errorMessage: String,
        playbackDataExtra: PlaybackDataBuilder.PlaybackDataExtra,
        tag: String,
    ) {
        val log = logger
        // This is never null, so the rethrow below is reached only on cancellation and every other
        // failure ends as a warning plus this no-op.
        val onError: (() -> Unit)? = {}
        val methodName = "onLoadError"
        // Each call is measured as a child node of the current benchmark node
        val benchmark = BenchmarkElement.current()
        // The parent is kept so that finally can put it back as the current node, even when an
        // exception leaves the method.
        val parentNode = benchmark.currentNode
        val node = parentNode.child(log.fullTag, methodName)
        benchmark.currentNode = node
        val startTime = node.start()
        try {
            // If the coroutine's job is already cancelled, yield throws CancellationException
            // here, before the api is called at all.
            yield()
            api.onLoadError(assetId, assetType, url, errorMessage, playbackDataExtra, tag)
        } catch (e: Exception) {
            // Cancellation is a normal way for a coroutine to stop, so it is never logged.
            if (e !is CancellationException) {
                if (onError != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                }
            }
            // For example, an IllegalStateException from the api call logs one warning, runs the
            // no-op, and returns normally. A CancellationException reaches this point and is
            // rethrown.
            if (onError == null || e is CancellationException) {
                throw e
            }
            onError()
        } finally {
            // Because this runs on success, on a swallowed failure and on a rethrow, the node
            // always gets its end time and the benchmark never stays pointed at a finished child.
            node.finish(startTime)
            benchmark.currentNode = parentNode
        }
    }



    override suspend fun onSubtitlesSelected(
        assetId: String,
        assetGroup: AssetGroup,
        language: SubtitlesLanguage,
    ) {
        val log = logger
        val onError: (() -> Unit)? = {}
        val methodName = "onSubtitlesSelected"
        val benchmark = BenchmarkElement.current()
        val parentNode = benchmark.currentNode
        val node = parentNode.child(log.fullTag, methodName)
        benchmark.currentNode = node
        val startTime = node.start()
        try {
            yield()
            api.onSubtitlesSelected(assetId, assetGroup, language)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (onError != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                }
            }
            if (onError == null || e is CancellationException) {
                throw e
            }
            // The caller just sees a normal return. The only trace of the failure is the warning.
            onError()
        } finally {
            node.finish(startTime)
            benchmark.currentNode = parentNode
        }
    }



    override suspend fun onUnhandledError(
        assetId: String,
        assetType: AssetType,
        position: Long,
        url: String,
        errorMessage: String,
        playbackDataExtra: PlaybackDataBuilder.PlaybackDataExtra,
        tag: String,
    ) {
        val log = logger
        val onError: (() -> Unit)? = {}
        val methodName = "onUnhandledError"
        val benchmark = BenchmarkElement.current()
        val parentNode = benchmark.currentNode
        val node = parentNode.child(log.fullTag, methodName)
        benchmark.currentNode = node
        val startTime = node.start()
        try {
            yield()
            api.onUnhandledError(assetId, assetType, position, url, errorMessage, playbackDataExtra, tag)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (onError != null) {
                    log.warn(e, "Handled exception in %s.%s()", log.fullTag, methodName)
                } else {
                    log.error(e, "Unhandled exception in %s.%s()", log.fullTag, methodName)
                }
            }
            if (onError == null || e is CancellationException) {
                throw e
            }
            onError()
        } finally {
            node.finish(startTime)
            benchmark.currentNode = parentNode
        }
    }



    companion object {

        /**
         * Both the log output and every benchmark node created here carry this logger's fullTag.
         */
        private val logger = LoggerFactory.newLogger("PlaybackStatisticApi_Combined")

    }



}
