/*
 * Holds the short, long and original titles decoded from an asset's title object; each nullable
 * backing value is read through a getter that turns null into an empty string, and the shared
 * empty instance has all three names blank.
 */
package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.VodAssetDetailNameInfo")
class VodAssetDetailNameInfo(
    @SerialName("short")
    private val _short: String? = "",
    @SerialName("long")
    private val _long: String? = "",
    @SerialName("original")
    private val _original: String? = "",
) {

    val shortName: String
        get() = _short ?: ""

    val longName: String
        get() = _long ?: ""

    val originalName: String
        get() = _original ?: ""

    companion object {
        val empty: VodAssetDetailNameInfo = VodAssetDetailNameInfo()
    }
}
