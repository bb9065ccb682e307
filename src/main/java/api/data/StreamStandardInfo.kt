/*
 * Decodes one stream standard entry (a value, a title and optional catch-up options) and converts
 * it into a StreamStandardDbo, with null strings read as empty.
 */
package api.data

import app.dbo2.StreamStandardCatchupInfoDbo
import app.dbo2.StreamStandardDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.core.data.StreamStandardInfo")
class StreamStandardInfo {
  // Nullable so an explicit null in the payload is accepted; the getters fall back to defaults.
  @SerialName("value")
  private var _value: String? = ""

  @SerialName("title")
  private var _title: String? = ""

  /**
   * Unlike the string fields, this stays null when the payload has no options.
   */
  @SerialName("options")
  private var catchup: StreamStandardCatchupInfo? = null

  val value: String
    get() = _value ?: ""

  val title: String
    get() = _title ?: ""

  fun toDto(): StreamStandardDbo {
    return StreamStandardDbo().also {
      it.value = value
      it.title = title
      // With no options, the DTO gets StreamStandardCatchupInfoDbo.EMPTY instead of a converted
      // catch-up.
      it.catchup = catchup?.toDto() ?: StreamStandardCatchupInfoDbo.EMPTY
    }
  }

  companion object {
    private val DEFAULT = StreamStandardInfo()
  }
}
