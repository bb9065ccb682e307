/*
 * Deserializes a "title" field and exposes it as a non-null string.
 */
package api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AccountInfo {
    @SerialName("title")
    private var _packetName: String? = ""

    /**
     * Null from the payload reads as empty.
     */
    val title: String
        get() = _packetName ?: ""

    companion object {
        val DEFAULT_INSTANCE = AccountInfo()
    }
}
