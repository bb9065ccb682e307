/*
 * Picks the first subscription entry that matches the current device and session, and turns it
 * into a request with CMS cache priority. Each call is timed as a child benchmark node. Failures
 * other than cancellation are logged and answered with null.
 */
package accident

import app.account2.AccidentRequest
import app.account2.SubscriptionState
import app.base2.CachePriority
import app.common.DeviceInfo
import app.dbo2.Session
import app.ext.nullIfEmpty
import app.logging.TaggedLogger
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase.SettingsStore
import benchmark.BenchmarkElement
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

class CombinedAccidentApi : AccidentApi.StubAccidentApi() {
    private val accidentApiLazy = lazy { api(DefaultAccidentApi::class) }
    private val accidentApi: DefaultAccidentApi by accidentApiLazy
    private val statusApiLazy = lazy { api(SettingsStore::class) }
    private val statusApi: SettingsStore by statusApiLazy
    override suspend fun loadAccident(): AccidentRequest? {
        val logger = LOG
        // Result used when loading fails with an exception
        val fallback: (() -> AccidentRequest?)? = { null }
        val benchmark = BenchmarkElement.current()
        val parentNode = benchmark.currentNode
        val node = parentNode.child(logger.fullTag, "get")
        // The new node stays current during the load so nested work attaches under it, and finally
        // restores the parent even on failure.
        benchmark.currentNode = node
        val startTime = node.start()
        return try {
            // Suspends briefly so that a cancelled coroutine stops here before either API is
            // contacted.
            yield()
            val session = statusApi.clearSession() as Session?
            val subscriptions = accidentApi
                .loadDefault()
                .filter {
                    // An entry is kept only if its tags match its plan; for example, a Version
                    // entry tagged ["33"] passes only when the SDK version is 33.
                    when (it.plan) {
                        SubscriptionState.PlanType.Default -> {
                            // An entry with empty tags makes first() throw, which ends the whole
                            // load in the catch below.
                            it.tags.first() == "all"
                        }
                        SubscriptionState.PlanType.Version -> {
                            it.tags.contains(DeviceInfo.instance.sdkVersion.toString())
                        }
                        SubscriptionState.PlanType.SubscriptionPacket -> {
                            // An entry is dropped, rather than failing the load, when there is no
                            // packet name or login.
                            val packetName = session.extractTitle() ?: return@filter false
                            it.tags.contains(packetName)
                        }
                        SubscriptionState.PlanType.Subscription -> {
                            val id = session.extractId() ?: return@filter false
                            it.tags.contains(id)
                        }
                    }
                }
                .map { AccidentRequest().apply {
                    priority = CachePriority.Cms
                    setBaseUrl(it.title)
                    setPath(it.subtitle)
                } }
            // If no entry matches, first() throws NoSuchElementException, so the caller gets null
            // through the fallback.
            subscriptions.first()
        } catch (e: Exception) {
            if (e !is CancellationException) {
                if (fallback != null) {
                    logger.warn(e, "Handled exception in %s.%s()", logger.fullTag, "get")
                } else {
                    logger.error(e, "Unhandled exception in %s.%s()", logger.fullTag, "get")
                }
            }
            // Since fallback is always a non-null lambda, only cancellation is rethrown, which
            // lets the coroutine cancel normally.
            if (fallback == null || e is CancellationException) {
                throw e
            }
            fallback()
        } finally {
            node.finish(startTime)
            benchmark.currentNode = parentNode
        }
    }
    /**
     * A null session or any null link in the chain yields null.
     */
    private fun Session?.extractId(): String? {
        return this?.account?.login?.nullIfEmpty()
    }
    private fun Session?.extractTitle(): String? {
        return this?.account?.packetName?.nullIfEmpty()
    }
    companion object {
        private val LOG: TaggedLogger = LoggerFactory.newLogger("AccidentApi_Combined")
    }
}
