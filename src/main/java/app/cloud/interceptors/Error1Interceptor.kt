/*
 * Fails every request whose status is 1, regardless of command, by throwing a CloudException. It
 * holds the mapped error code, the raw code 1 and the server message, or a local string if that
 * message is null or empty.
 */
package app.cloud.interceptors

import app.api2.ApiRequest
import app.api2.TorrovoApi
import app.ext.getString3
import app.res.StringIds
import com.selnolix.cms.base.exceptions.CloudException

class Error1Interceptor : RequestInterceptor() {

    private val torrovoApi by lazy {
        resolve(TorrovoApi::class)
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        if (info.status.code != 1) {
            return false
        }

        throw CloudException(torrovoApi.mapErrorCode(1), 1,
            info.status.message?.takeIf { it.isNotEmpty() } ?: getString3(StringIds.error1))
    }
}
