/*
 * Open serializable base for responses: optional error, message count, server time and request
 * time.
 */
package api.data

import app.clock.TimeSync
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
open class BaseResponse {
    var error: ErrorResponse? = null
        private set

    @SerialName("messages")
    private var _messages: Int? = 0

    @SerialName("servertime")
    private var _serverTime: Long? = 0

    /**
     * Defaults to the current TimeSync time when the payload lacks "requesttime".
     */
    @SerialName("requesttime")
    private var responseTime: Long = TimeSync.getInstance().currentTime

    @Transient
    private var extras: Map<*, *> = mapOf<Any, Any>()
}
