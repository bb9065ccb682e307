/*
 * Serializable catch-up timing for a stream standard, with delay and length kept as Long and
 * encoded or decoded through Seconds_MillisSerializer.
 */
package app.dbo2

import com.selnolix.utils.json.Seconds_MillisSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.StreamStandardCatchupInfoDbo")
class StreamStandardCatchupInfoDbo(
	@Serializable(Seconds_MillisSerializer::class)
	var delay: Long = 0.toLong(),
	@Serializable(Seconds_MillisSerializer::class)
	var length: Long = 0.toLong()
) {
	companion object {
		/**
		 * A single shared instance with zero delay and zero length, used as StreamStandardDbo's
		 * default catchup.
		 */
		val EMPTY = StreamStandardCatchupInfoDbo()
	}
}
