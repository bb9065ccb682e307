/*
 * Loads VOD favorites through the remote API while timing the call as a child node of the current
 * benchmark element. Any failure other than cancellation becomes an empty list. The child node is
 * made current before the call and the parent is restored in the finally block. This leaves the
 * caller's node current again whether the call returns, falls back or rethrows.
 */
package com.selnolix.central.v2.api.vod_favorites.mixed

import benchmark.BenchmarkElement
import com.selnolix.model.vod.VodAssetDbo
import kotlinx.coroutines.yield
import java.util.concurrent.CancellationException
import app.logging.LoggerFactory
import app.logging.TaggedLogger

internal class VodFavoritesCombinedApi : VodFavoritesMixedApi.FallbackApi() {

    companion object {
        private val LOGGER: TaggedLogger = LoggerFactory.newLogger("VodFavoritesMixedApi_Combined")
    }

    // Runs the remote call inside a child benchmark node; on failure it logs and falls back to an empty list.
    override suspend fun loadFavorites(): List<VodAssetDbo>? {
        val methodName = "fetch"
        // Since a fallback is set, non-cancellation failures are logged as warnings and answered
        // with an empty list.
        val fallback: (() -> List<VodAssetDbo>)? = { emptyList() }
        val element = BenchmarkElement.current()
        val parentNode = element.currentNode
        val node = parentNode.child(LOGGER.fullTag, methodName)
        element.currentNode = node
        val startTime = node.start()
        try {
            return try {
                // Gives the coroutine a suspension point before the remote call, so a pending
                // cancellation surfaces here and is rethrown below.
                yield()
                remote.loadFavorites()
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    if (fallback != null) {
                        LOGGER.warn(e, "Handled exception in %s.%s()", LOGGER.fullTag, methodName)
                    } else {
                        LOGGER.error(e, "Unhandled exception in %s.%s()", LOGGER.fullTag, methodName)
                    }
                }
                // Cancellation is always rethrown, so cancelling the caller propagates instead of
                // becoming an empty result.
                if (fallback == null || e is CancellationException) {
                    throw e
                }
                fallback()
            }
        } finally {
            node.stop(startTime)
            element.currentNode = parentNode
        }
    }

    /**
     * The remote API is resolved through service() on the first loadFavorites call, not at
     * construction.
     */
    private val remote by lazy { service(VodFavoritesMixedApi.RemoteApi::class) }

}
