/*
 * Routes incoming CMS requests. A send request is wrapped in a tracked sender, stored by its id
 * and passed to the subclass's dispatchRequest. A cancel request removes the tracked sender and
 * disposes it. Each sender drops itself from tracking once it emits or fails, so only in-flight
 * requests can be cancelled.
 */
package app.remote

import android.os.Bundle
import app.cms.request.CmsRequest
import app.cms.request.CmsRequest.RequestType
import app.cms.request.RequestSender
import app.logging.LoggerFactory
import app.rx2.UnhandledErrors
import java.util.concurrent.ConcurrentHashMap

abstract class CmsManagerCentral {
    /**
     * Removal runs after the base handling, so a later cancel for this id finds nothing and
     * disposes nothing.
     */
    private inner class PendingRequest(request: CmsRequest) : RequestSender(request) {
        override fun onError(e: Throwable) {
            super.onError(e)

            pendingRequests.remove(id)
        }

        override suspend fun emit(ilist: List<Any?>) {
            super.emit(ilist)

            pendingRequests.remove(id)
        }
    }

    /**
     * A completing sender and a cancel can both try to remove the same entry, and remove returns
     * the entry to only one of them.
     */
    private val pendingRequests = ConcurrentHashMap<Int, PendingRequest>()

    protected abstract fun dispatchRequest(
        requestSender: RequestSender,
        call: RemoteCall,
        args: Bundle
    )

    init
    {
        LOG.info("Central created")
    }

    open fun destroy()
    {
        LOG.info("Central destroyed")
    }

    fun handleRequest(request: CmsRequest) {
        when (request.what) {
            RequestType.SendRequest ->
                PendingRequest(request).let {
                    // Registering before dispatch means a result delivered synchronously inside
                    // dispatchRequest still finds and removes this entry; reversing the order
                    // would leave a stale entry behind.
                    pendingRequests[it.id] = it

                    dispatchRequest(it, request.message, request.args)
                }
            RequestType.CancelRequest ->
                pendingRequests.remove(request.id)?.dispose()
            else -> Unit
        }
    }

    companion object {
        init {
            UnhandledErrors.install()
        }

        private val LOG = LoggerFactory.forTag("CmsManagerCentral")
    }
}
