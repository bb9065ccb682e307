/*
 * Stores how to fetch one asset (path, method and params) inside a VodExtra and reads it back.
 * buildRequest writes the fields as JSON into the extra and the asset id into its id. fromParams
 * decodes that JSON and copies the id back into assetId, so a round trip restores all four fields.
 */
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
data class VodExternalExtra(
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
            it.setId(this.assetId)
            it.syncState = CachePriority.Force
            // If encoding fails, extra is an empty string.
            it.extra = JsonMapper.encodeOrFallback(this) { "" }
            it.timestamp = TimeSync.getInstance().currentTime
        }
    }

    companion object {
        fun fromExtra(value: VodExtra): VodExternalExtra? = fromParams(value)
        fun from(value: VodExtra): VodExternalExtra? = fromParams(value)

        fun fromParams(value: VodExtra): VodExternalExtra? {
            // A decode failure gives null rather than an extra with default fields.
            return JsonMapper.decodeStringOrFallback<VodExternalExtra?>(value.extra) {
                null
            }?.also {
                // This copy is needed because assetId is not in the JSON. Without it, the decoded
                // extra would keep an empty id.
                it.assetId = value.id
            }
        }
    }
}
