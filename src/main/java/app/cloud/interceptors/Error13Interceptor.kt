/*
 * For the login command only, turns a status 13 response into a CloudException. The exception
 * carries the mapped error code, the raw code 13 and the server message, or a local string when
 * that message is null or empty.
 */
package app.cloud.interceptors

import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api2.TorrovoApi
import app.ext.getString3
import app.res.StringIds
import com.selnolix.cms.base.exceptions.CloudException

class Error13Interceptor : RequestInterceptor() {

	private val torrovoApi by lazy {
		resolve(TorrovoApi::class)
	}

	override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
		if (info.command != ApiCommand.Auth.Login || info.status.code != 13) {
			return false
		}

		throw CloudException(torrovoApi.mapErrorCode(13), 13,
			info.status.message?.takeIf { it.isNotEmpty() } ?: getString3(StringIds.error13))
	}
}
