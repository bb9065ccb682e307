/*
 * Applies only to the login command. A status of 2 is thrown as a CloudException holding the code
 * mapped by torrovoApi, the raw code 2 and the server message, or a local fallback when that
 * message is null or empty; other responses return false.
 */
package app.cloud.interceptors

import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api2.TorrovoApi
import app.ext.getString3
import app.res.StringIds
import com.selnolix.cms.base.exceptions.CloudException

class Error2Interceptor : RequestInterceptor() {

	private val torrovoApi by lazy {
		resolve(TorrovoApi::class)
	}

	override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
		if (info.command != ApiCommand.Auth.Login || info.status.code != 2) {
			return false
		}

		val errorCode = torrovoApi.mapErrorCode(2)
		val message = info.status.message.takeIf { !it.isNullOrEmpty() } ?: getString3(StringIds.error2)
		throw CloudException(errorCode, 2, message)
	}
}
