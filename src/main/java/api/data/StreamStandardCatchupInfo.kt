/*
 * Holds a catch-up delay and length, both read and written through Seconds_MillisSerializer, and
 * copies them into a StreamStandardCatchupInfoDbo through toDto; a missing or null field reads as
 * 0.
 */
package api.data

import app.dbo2.StreamStandardCatchupInfoDbo
import com.selnolix.utils.json.Seconds_MillisSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.core.data.StreamStandardCatchupInfo")
class StreamStandardCatchupInfo {
  // Nullable so an explicit null in the payload is accepted; the getters fall back to defaults.
  @SerialName("delay")
  @Serializable(with = Seconds_MillisSerializer::class)
  private var _delay: Long? = 0L

  @SerialName("length")
  @Serializable(with = Seconds_MillisSerializer::class)
  private var _length: Long? = 0L

  val delay: Long
    get() = _delay ?: 0L

  val length: Long
    get() = _length ?: 0L

  /**
   * The copy goes through the getters, so a null delay or length reaches the DTO as 0L, never as
   * null.
   */
  fun toDto(): StreamStandardCatchupInfoDbo {
    return StreamStandardCatchupInfoDbo().also {
      it.delay = delay
      it.length = length
    }
  }

  companion object {
    private val DEFAULT = StreamStandardCatchupInfo()
  }
}
