package app.vod11

import app.base2.CachePriority
import app.clock.TimeSync
import app.json2.JsonMapper
import app.vod3.VodExtra
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * assetId is transient, so it is never part of the encoded extra. It travels as VodExtra.id
 * instead.
 */
@Serializable
@SerialName("com.selnolix.central.v2.utils.vod.BaseVodExternalExtra")
data class BaseVodExternalExtra(
    @Transient
    var assetId: String = "",
    @SerialName("asset_fetch_path")
    val assetFetchPath: String = "",
    @SerialName("asset_fetch_method")
    val assetFetchMethod: String = "",
    @SerialName("asset_fetch_params")
    val assetsFetchParams: Map<String, String> = emptyMap(),
) {
    fun buildRequest(): VodExtra {
        return VodExtra().also {
            it.id = this.assetId
            it.syncState = CachePriority.Force
            // If encoding fails, extra is an empty string.
            it.extra = JsonMapper.encodeOrFallback(this) { "" }
            it.timestamp = TimeSync.getInstance().currentTime
        }
    }

    companion object {
        fun fromParams(value: VodExtra): BaseVodExternalExtra? {
            return JsonMapper.decodeStringOrFallback<BaseVodExternalExtra>(value.extra) {
                null
            }?.also {
                it.assetId = value.id
            }
        }
    }
}
