package api.data

import app.dbo2.StreamServerSettingsDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.core.data.StreamServerSettingsInfo")
class StreamServerSettingsInfo {
  // Nullable so an explicit null in the payload is accepted; the getters fall back to defaults.
  @SerialName("value")
  private var _value: String? = ""

  /**
   * The payload key is "allowed", not the field name, so renaming this field leaves the wire
   * format unchanged.
   */
  @SerialName("allowed")
  private var _values: List<StreamServerInfo>? = emptyList()

  val value: String
    get() = _value ?: ""

  val allowed: List<StreamServerInfo>
    get() = _values ?: emptyList()

  /**
   * Entries are converted in payload order. A null or missing list gives an empty values list.
   */
  fun toDto(): StreamServerSettingsDbo {
    return StreamServerSettingsDbo().also {
      it.value = value
      it.values = allowed.map { item -> item.toDto() }
    }
  }

  companion object {
    private val DEFAULT = StreamServerSettingsInfo()
  }
}
