package app.stats

import benchmark.BenchmarkContext
import kotlinx.coroutines.yield
import app.logging.LoggerFactory
import java.util.concurrent.CancellationException

/** [StatsApi.LocalStatsApi]의 기본 구현 */
class StatsApiImpl : StatsApi.LocalStatsApi() {
    /**
     * Resolved on first use, not at construction.
     */
    private val remoteApi by lazy { resolve(StatsApi.RemoteStatsApi::class) as StatsApi.RemoteStatsApi }

    override suspend fun sendErrorReport(url: String, errorMessage: String) {
        val methodName = "onError"
        val onError: (() -> Unit)? = {}
        // 현재 측정 요소 아래에 이 호출용 하위 요소를 만들고, 끝나면 원래 요소로 되돌린다
        val context = BenchmarkContext.current()
        val parent = context.currentElement()
        val element = parent.child(logger.fullTag, methodName)
        context.replaceCurrentElement(element)
        val start = element.start()
        try {
            // This suspension point lets cancellation take effect before the remote call.
            yield()
            remoteApi.sendErrorReport(url, errorMessage)
        } catch (e: Exception) {
            // Cancellation is not logged.
            if (e !is CancellationException) {
                if (onError != null) {
                    logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, methodName)
                } else {
                    logger.error(e, "Unhandled exception in %s.%s()", logger.fullTag, methodName)
                }
            }
            // onError is a non-null no-op here, so exceptions other than cancellation are swallowed rather than rethrown.
            if (onError == null || e is CancellationException) {
                throw e
            }
            onError()
        } finally {
            // Runs on every exit path, so the parent element is always restored.
            element.finish(start)
            context.replaceCurrentElement(parent)
        }
    }

    companion object {
        private val logger = LoggerFactory.newLogger("RequestsStatisticApi_Combined")
    }
}
