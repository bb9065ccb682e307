/*
 * Acts only on login requests. A code-4 answer always throws. When the request's login and pass
 * entries match the stored session, it also records the time. Later logins with those same
 * credentials are rejected for one minute after that time, whatever the server answered, while
 * other credentials are never locked.
 */
package app.cloud.interceptors

import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api.CloudApi
import app.clock.TimeSync
import app.ext.getString
import app.res.StringIds
import com.selnolix.cms.base.exceptions.CloudException
import java.util.concurrent.TimeUnit

/**
 * Locks re-login attempts for one minute following authentication error 4.
 *
 * @property api Cloud API service reference.
 */
class LoginLockInterceptor : RequestInterceptor() {
    private val api by lazy { resolve(CloudApi::class) }

    /**
     * Time of the last code-4 failure for the session's credentials, compared with the current
     * time below.
     */
    private var lastFailureTime = 0L
    private val lockoutWindowMs = TimeUnit.MINUTES.toMillis(1)

    private fun buildLockoutException(info: ApiRequest): CloudException {
        val message = info.status.message
        return CloudException(
            api.mapErrorCode(4),
            4,
            if (message.isNullOrEmpty()) getString(StringIds.error4) else message
        )
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        if (info.command != ApiCommand.Auth.Login) {
            return false
        }

        val session = api.sessionSubject.value
        // Both the username and the password must be equal for the lock to apply.
        val sameUser = (session?.username == info.extra["login"]) and (session?.password == info.extra["pass"])

        if (info.status.code == 4) {
            if (sameUser) {
                lastFailureTime = TimeSync.instance.currentTime
            }
            throw buildLockoutException(info)
        }

        if (sameUser) {
            // Example: a failure at 1,000,000 and a login at 1,030,000 give 30,000 ms, under
            // 60,000, so it is rejected; at 1,070,000 it passes.
            val elapsed = TimeSync.instance.currentTime - lastFailureTime
            if (elapsed < lockoutWindowMs) {
                throw buildLockoutException(info)
            }
        }

        return false
    }
}
