/*
 * Serializable stored form of stream server settings, which toSettings turns into the
 * StreamServerSettings model by converting each stored config to a server.
 */
package app.dbo2

import com.selnolix.model.subscriptions.StreamServerSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.StreamServerSettingsDbo")
class StreamServerSettingsDbo(
	var value: String? = "",
	var values: List<StreamServerConfig> = listOf()
) {
	/**
	 * A null value becomes an empty string, and an empty list gives an empty array.
	 */
	fun toSettings() =
		StreamServerSettings(
			value ?: "",
			values.map {
				it.toStreamServer()
			}.toTypedArray()
		)

	companion object {
		val EMPTY = StreamServerSettingsDbo()
		val default get() = EMPTY
	}
}
