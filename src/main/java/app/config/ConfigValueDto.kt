package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.config.ConfigValueDto")
class ConfigValueDto(
    // Both may arrive as null; the getters fall back to an empty string.
    @SerialName("name")
    private var _key:String? = "",
    @SerialName("value")
    private var _value:String? = ""
){
    val name: String
        get() = _key ?: ""

    val value: String
        get() = _value ?: ""

    /**
     * False for both a missing value and an explicit empty string, which are indistinguishable
     * here.
     */
    fun hasValue(): Boolean{
        return value.isNotEmpty()
    }
}
