package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.config.ConfigPreferencesDto")
class ConfigPreferencesDto(
    // May arrive as null; the getter falls back to an empty list.
    @SerialName("data")
    private var _data:List<ConfigValueDto>? = listOf()
){
    /**
     * Never null: a missing or null data field reads as an empty list.
     */
    val data: List<ConfigValueDto>
        get() = _data ?: listOf()
}
