package net.session

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers of the current session to every request that goes through the client. A
 * disabled interceptor passes requests on unchanged.
 */
open class SessionInterceptor(private val enabled: Boolean) : Interceptor {

    protected open fun headers(): Headers = Headers.headersOf()

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!enabled) return chain.proceed(chain.request())
        val builder = chain.request().newBuilder()
        for ((name, value) in headers()) {
            builder.header(name, value)
        }
        return chain.proceed(builder.build())
    }
}
