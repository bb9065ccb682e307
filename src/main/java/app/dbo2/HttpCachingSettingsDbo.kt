/*
 * Serializable HTTP caching setting: a chosen Int value plus a list of Int options.
 */
package app.dbo2

import com.selnolix.model.subscriptions.HttpCachingSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.HttpCachingSettingsDbo")
class HttpCachingSettingsDbo(
    var value: Int = 0,
    var values: List<Int> = emptyList()
) {

    companion object {
        val default = HttpCachingSettingsDbo()
    }

    /**
     * Copies the options into a new IntArray; an empty list gives an empty array.
     */
    fun toHttpCachingSettings() = HttpCachingSettings(value, values.toIntArray())
}
