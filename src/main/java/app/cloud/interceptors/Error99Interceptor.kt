/*
 * Throws a CloudException for any request answered with code 99, whatever its command. It uses the
 * server message, or a generic text with the code when that message is null or empty, and
 * otherwise returns false.
 */
package app.cloud.interceptors

import app.api2.ApiRequest
import app.api.CloudApi
import app.ext.getFormattedString
import app.res.StringIds
import com.selnolix.cms.base.exceptions.CloudException

/**
 * Turns error 99 into a [CloudException].
 *
 * @property api Cloud API service reference.
 */
class Error99Interceptor : RequestInterceptor() {
    private val api by lazy { resolve(CloudApi::class) }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        if (info.status.code == 99) {
            val message = info.status.message
            throw CloudException(
                api.mapErrorCode(99),
                99,
                if (message.isNullOrEmpty()) getFormattedString(StringIds.errorWithCode, 99) else message
            )
        }
        return false
    }
}
