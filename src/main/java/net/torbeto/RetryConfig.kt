package net.torbeto

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Repeats a request that failed with an I/O error, up to retries more times, before giving the
 * error to the caller.
 */
class RetryConfig(private val retries: Int = 2) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                if (attempt++ >= retries || chain.call().isCanceled()) throw e
            }
        }
    }
}
