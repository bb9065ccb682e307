/*
 * Converts any response with status 19, whatever its command, into a CloudException. It holds the
 * code mapped by torrovoApi, the raw code 19 and the server message, or a local fallback when that
 * message is null or empty.
 */
package app.cloud.interceptors

import app.api2.ApiRequest
import app.api2.TorrovoApi
import app.ext.getString3
import app.res.StringIds
import com.selnolix.cms.base.exceptions.CloudException

class Error19Interceptor : RequestInterceptor() {

	private val torrovoApi by lazy {
		resolve(TorrovoApi::class)
	}

	override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
		if (info.status.code != 19) {
			return false
		}

		val errorCode = torrovoApi.mapErrorCode(19)
		val message = info.status.message.takeIf { !it.isNullOrEmpty() } ?: getString3(StringIds.error19)
		throw CloudException(errorCode, 19, message)
	}
}
