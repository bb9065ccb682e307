/*
 * Holds a deserialized config payload whose optional sys_preferences section may be missing.
 */
package app.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.config.ConfigDto")
class ConfigDto(
    @SerialName("sys_preferences")
    var preferences: ConfigPreferencesDto?=null
){
    fun hasSysPreferences(): Boolean {
        // False both when sys_preferences is absent and when it arrives as null.
        return preferences != null
    }
}
