package api.data

import app.dbo2.StreamServerConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.core.data.StreamServerInfo")
class StreamServerInfo {
  // Nullable so an explicit null in the payload is accepted; the getters fall back to defaults.
  @SerialName("value")
  private var _value: String? = ""

  @SerialName("title")
  private var _title: String? = ""

  val value: String
    get() = _value ?: ""

  val title: String
    get() = _title ?: ""

  /**
   * Maps to the stored config. A null or missing value or title becomes an empty string.
   */
  fun toDto(): StreamServerConfig {
    return StreamServerConfig().also {
      it.value = value
      it.title = title
    }
  }

  companion object {
    private val DEFAULT = StreamServerInfo()
  }
}
