/*
 * Serializable holder of a single Long catch-up value, defaulting to 0, which toCatchupSettings
 * wraps in a CatchupSettings.
 */
package app.dbo2

import com.selnolix.model.subscriptions.CatchupSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.CatchupSettingsDbo")
class CatchupSettingsDbo(
    var value: Long = 0L
) {
    companion object {
        val default = CatchupSettingsDbo()
    }

    fun toCatchupSettings() = CatchupSettings(value)
}
