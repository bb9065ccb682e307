package api.response

import kotlinx.serialization.Serializable

/**
 * Envelope of a partner answer: the payload under "result", or an "error" with its message.
 */
@Serializable
class ApiResponse<T>(
    val result: T? = null,
    val error: Error? = null,
) {
    @Serializable
    class Error(val code: Int = 0, val message: String = "")
}

typealias IviResponse<T> = ApiResponse<T>
