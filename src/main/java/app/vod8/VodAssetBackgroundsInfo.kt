/*
 * Maps the payload's horizontal and vertical image entries onto thumbnailBig and thumbnail, and
 * returns an empty string in place of null.
 */
package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.VodAssetBackgroundsInfo")
class VodAssetBackgroundsInfo {
  @SerialName("horizontal")
  private var _thumbnailBig: String? = ""

  @SerialName("vertical")
  private var _thumbnail: String? = ""

  // Null values from the payload are exposed as empty strings.
  val thumbnail: String
    get() = _thumbnail ?: ""

  val thumbnailBig: String
    get() = _thumbnailBig ?: ""

  companion object {
    /**
     * Shared instance with both images empty, for use where no backgrounds were sent.
     */
    val EMPTY = VodAssetBackgroundsInfo()
  }
}
