/*
 * Serializable stored on/off flag, which toSettings wraps into TeletekaSettings and which defaults
 * to true.
 */
package app.dbo2

import com.selnolix.model.subscriptions.TeletekaSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.TeletekaSettingsDbo")
class TeletekaSettingsDbo(
	var value: Boolean = true
) {
	fun toSettings() = TeletekaSettings(value)

	companion object {
		val EMPTY = TeletekaSettingsDbo()
		// Each read of default returns the single shared EMPTY instance, whose flag is true.
		val default get() = EMPTY
	}
}
