/*
 * Deserializes the "MW_SSID" field and exposes it through sid as a non-null string.
 */
package api.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthenticationInfo {
    @SerialName("MW_SSID")
    private var _sid: String? = ""

    /**
     * Null reads as empty.
     */
    val sid: String
        get() = _sid ?: ""

    companion object {
        val DEFAULT_INSTANCE = AuthenticationInfo()
    }
}
