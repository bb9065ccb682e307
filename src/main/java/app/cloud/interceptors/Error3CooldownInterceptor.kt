/*
 * Rejects login requests for ten minutes after the server answers a login with code 3, and turns
 * code 3 on the playback URL call into code 19. Each login answered with code 3 sets a new end for
 * the window, and any later login before that end throws a code-3 error carrying the time left.
 * The method either throws or returns false, so it never holds a request in the chain.
 */
package app.cloud.interceptors

import app.api2.ApiCommand
import app.api2.ApiRequest
import app.api.CloudApi
import app.clock.TimeSync
import app.ext.formatDuration
import app.ext.getFormattedString
import app.ext.getString
import app.res.StringIds
import com.selnolix.cms.base.exceptions.CloudException
import java.util.concurrent.TimeUnit

/**
 * Enforces a 10-minute cooldown on login requests after error 3, and turns
 * error 3 on playback URL requests into error 19.
 *
 * @property api Cloud API service reference.
 */
class Error3CooldownInterceptor : RequestInterceptor() {
    private val api by lazy { resolve(CloudApi::class) }
    private val cooldownMs = TimeUnit.MINUTES.toMillis(10)

    /**
     * The -1 start makes the remaining time negative until the first code 3, so logins pass until
     * then.
     */
    private var nextAllowedTime: Long = -1

    private fun buildCooldownException(waitMs: Long, info: ApiRequest): CloudException {
        val message = info.status.message
        return CloudException(
            api.mapErrorCode(3),
            3,
            if (message.isNullOrEmpty()) getFormattedString(StringIds.errorRetryAfter, waitMs.formatDuration()) else message
        )
    }

    override fun intercept(info: ApiRequest, trigger: Boolean, retryCount: Int): Boolean {
        // This check runs before the login filter, because the playback URL call is not a login
        // and would return early otherwise.
        if (info.status.code == 3 && info.command.tag == "epg_get_playback_url") {
            val message = info.status.message
            throw CloudException(
                api.mapErrorCode(19),
                19,
                if (message.isNullOrEmpty()) getString(StringIds.error19) else message
            )
        }

        if (info.command != ApiCommand.Auth.Login) {
            return false
        }

        if (info.status.code == 3) {
            val now = TimeSync.instance.currentTime
            nextAllowedTime = now + cooldownMs
            throw buildCooldownException(cooldownMs, info)
        }

        // Example: code 3 at time 1,000,000 sets the end to 1,600,000, so a login at 1,300,000
        // sees 300,000 ms left and is rejected with that wait.
        val remaining = nextAllowedTime - TimeSync.instance.currentTime
        if (remaining > 0) {
            throw buildCooldownException(remaining, info)
        }

        return false
    }
}
