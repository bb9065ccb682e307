package app.cloud.interceptors

import app.api2.ApiRequest
import app.api.CloudApi
import app.inject.Injectable
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.resume

/**
 * Ordered chain of [RequestInterceptor] instances for API response processing.
 *
 * Every interceptor runs for each completed request. If any returns `true`
 * from [RequestInterceptor.intercept], the request is suspended through its
 * [ApiRequest.response] continuation. When an interceptor reports through its
 * callback, the interceptors run again for each pending request and those no
 * longer held back are resumed.
 */
class RequestInterceptorChain : Injectable() {
    private val api by lazy { resolve(CloudApi::class) }
    private var interceptors: List<RequestInterceptor> = listOf()
    private val pendingRequests = ConcurrentLinkedQueue<ApiRequest>()

    override fun onAttach() {
        super.onAttach()
        // Order matters: each interceptor runs in list order, and the first one to throw stops the
        // rest for that request.
        interceptors = listOf(
            ConnectionStatusInterceptor::class,
            InternalServerErrorInterceptor::class,
            ProcessingInterceptor::class,
            ConnectionFailedInterceptor::class,
            InvalidSubscriptionInterceptor::class,
            InvalidSessionInterceptor::class,
            Error1Interceptor::class,
            Error2Interceptor::class,
            Error3CooldownInterceptor::class,
            LoginLockInterceptor::class,
            Error7Interceptor::class,
            Error8Interceptor::class,
            Error13Interceptor::class,
            Error19Interceptor::class,
            Error30Interceptor::class,
            Error99Interceptor::class
        )
            .asSequence()
            .map { resolve(it) }
            .onEach { it.withCallback(this::onInterceptorResumed) }
            .toList()
    }

    override fun onDetach() {
        super.onDetach()
        interceptors.forEach { it.clearCallback() }
    }

    /**
     * Runs every interceptor in order, returning `true` if any requests the
     * chain to suspend.
     *
     * @param requestInfo The completed request record.
     * @param trigger `true` when called from [onInterceptorResumed].
     * @param retryCount Retry count passed on to each interceptor.
     * @return `true` if any interceptor requested suspension.
     */
    private fun runInterceptors(requestInfo: ApiRequest, trigger: Boolean, retryCount: Int): Boolean =
        interceptors.fold(false) { acc, it ->
            it.intercept(requestInfo, trigger, retryCount) or acc
        }

    /**
     * Runs the interceptors again for every pending request and resumes those
     * no longer held back. An exception thrown by an interceptor is passed to
     * that request instead of [throwable].
     *
     * @param throwable Exception to propagate to waiting requests; `null` for
     *   success.
     */
    @Synchronized
    private fun onInterceptorResumed(throwable: Throwable?) {
        // The ConcurrentLinkedQueue iterator tolerates removal during the loop without
        // ConcurrentModificationException.
        for (request in pendingRequests) {
            val error = try {
                // A request that is still held stays queued for the next callback. trigger is true
                // and retryCount is -1 on reruns.
                if (runInterceptors(request, true, -1)) {
                    continue
                }
                throwable
            } catch (ex: Throwable) {
                // An interceptor's exception fails only this request, in place of the reported
                // throwable.
                ex
            }
            pendingRequests.remove(request)
            val response = request.response
            // A cancelled continuation is already completed. Skipping it avoids resuming a
            // continuation twice.
            if (response != null && !response.isCompleted) {
                val result = if (error != null) Result.failure<Unit>(error) else Result.success(Unit)
                response.resumeWith(result)
            }
        }
    }

    /**
     * Runs all interceptors for a completed request and suspends if needed.
     *
     * @param request The completed request.
     * @param retryCount Retry count passed on to each interceptor.
     */
    suspend fun awaitRequest(request: ApiRequest, retryCount: Int) {
        suspendCancellableCoroutine<Unit> { cont ->
            // Shares the lock with onInterceptorResumed, so a first pass never interleaves with a
            // rerun, and a held request is queued before any rerun can run.
            synchronized(this) {
                if (!runInterceptors(request, false, retryCount)) {
                    cont.resume(Unit)
                    return@suspendCancellableCoroutine
                }

                logger.debugFormat("Request suspended: %s", request)

                // Set before queuing, so a rerun that finds the request can resume it.
                request.response = cont

                pendingRequests.add(request)
            }

            // Cancellation drops the request so later reruns do not evaluate it again.
            cont.invokeOnCancellation {
                synchronized(this) {
                    pendingRequests.remove(request)
                }
                logger.debugFormat("Request resumed: %s", request)
            }
        }
    }

    companion object {
        private val logger = CloudApi.logger
    }
}
