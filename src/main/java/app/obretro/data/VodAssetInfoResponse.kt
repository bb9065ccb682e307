/*
 * Wraps one asset in the base response; data is null when the payload omits it.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obretro.ObretroBaseResponse

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.obretro.ObretroVodAssetInfoResponse")
class VodAssetInfoResponse(
    val data: VodAssetInfo? = null
) : ObretroBaseResponse()
