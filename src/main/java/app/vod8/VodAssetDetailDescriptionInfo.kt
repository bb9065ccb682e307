/*
 * Carries three lengths of description text from the short, normal and long payload keys; each is
 * exposed as a non-null string that is empty when the key is absent or null.
 */
package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.VodAssetDetailDescriptionInfo")
class VodAssetDetailDescriptionInfo {
  @SerialName("short")
  private var _short: String? = ""

  @SerialName("normal")
  private var _normal: String? = ""

  @SerialName("long")
  private var _long: String? = ""

  // Null values from the payload are exposed as empty strings.
  val longDescription: String
    get() = _long ?: ""

  val normalDescription: String
    get() = _normal ?: ""

  val shortDescription: String
    get() = _short ?: ""

  companion object {
    /**
     * Shared instance whose three descriptions are all empty.
     */
    val EMPTY = VodAssetDetailDescriptionInfo()
  }
}
