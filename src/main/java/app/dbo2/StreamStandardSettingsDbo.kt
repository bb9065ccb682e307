/*
 * Serializable stored list of stream standards plus a selected value, which toSettings converts
 * into StreamStandardSettings by passing each entry through toStandard.
 */
package app.dbo2

import com.selnolix.model.subscriptions.StreamStandardSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.StreamStandardSettingsDbo")
class StreamStandardSettingsDbo(
	var value: String? = "",
	var values: List<StreamStandardDbo> = listOf()
) {
	fun toSettings() =
		StreamStandardSettings(
			value ?: "",
			values.map {
				it.toStandard()
			}.toTypedArray()
		)

	companion object {
		val EMPTY = StreamStandardSettingsDbo()
		// Each read of default returns the same shared EMPTY instance.
		val default get() = EMPTY
	}
}
