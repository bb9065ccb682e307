package api.data

import kotlinx.serialization.Serializable

/**
 * The "error" object of a middleware answer: the server's error code and its message.
 */
@Serializable
class ErrorResponse(
    val code: Int = 0,
    val message: String = "",
)
