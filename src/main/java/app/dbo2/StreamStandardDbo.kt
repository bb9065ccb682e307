/*
 * Serializable stored stream standard, which toStandard turns into the StreamStandard model by
 * passing the nested catch-up delay and length as flat arguments.
 */
package app.dbo2

import com.selnolix.model.subscriptions.StreamStandard
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.StreamStandardDbo")
class StreamStandardDbo(
	var value: String? = "",
	var title: String? = "",
	var catchup: StreamStandardCatchupInfoDbo = StreamStandardCatchupInfoDbo.EMPTY
) {
	/**
	 * A null value or title becomes an empty string.
	 */
	fun toStandard() = StreamStandard(value ?: "", title ?: "", catchup.delay, catchup.length)

	companion object {
		private val EMPTY = StreamStandardDbo()
	}
}
