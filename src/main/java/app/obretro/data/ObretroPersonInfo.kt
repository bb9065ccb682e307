/*
 * Decodes a person record from the "name" and "type" JSON keys; the name getter turns a null name
 * into an empty string.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class ObretroPersonInfo(
    @SerialName("name")
    private var _name: String? = "",
    @SerialName("type")
    private var _type: String? = ""
) {
    val name: String
        get() = _name ?: ""
}
