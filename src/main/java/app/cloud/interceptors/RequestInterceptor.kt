/*
 * Base for interceptors: intercept returns true to hold a request, and reportError passes a result
 * to the callback set by withCallback, doing nothing when none is set or after clearCallback.
 */
package app.cloud.interceptors

import app.api2.ApiRequest
import app.inject.Injectable

/**
 * Base class for cloud API response interceptors.
 */
abstract class RequestInterceptor : Injectable() {
    private var errorCallback: ((Throwable?) -> Unit)? = null

    fun withCallback(callback: (Throwable?) -> Unit): RequestInterceptor {
        errorCallback = callback
        return this
    }

    protected fun reportError(e: Throwable?) {
        errorCallback?.invoke(e)
    }

    fun clearCallback(): RequestInterceptor {
        errorCallback = null
        return this
    }

    /**
     * Returning true holds the request; throwing fails it with that exception.
     */
    abstract fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean
}
