/*
 * Maps the JSON result strings "ok" and "error" to the two enum values.
 */
package obretro

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ObretroResult {
    @SerialName("ok") Success,
    @SerialName("error") Error
}
