/*
 * Holds the extra data for a Torrovo VOD asset (its id, trailers, and stream and favorites
 * commands) and converts it to and from a LazyValue payload. fromPayload hands the payload to
 * LazyValue.resolve, and toPayload encodes the object to JSON.
 */
package app.vod.assets

import app.dbo.CommandDbo
import app.epg12.LazyValue
import app.json2.JsonMapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

/**
 * Every field has a default, so JSON with missing keys still decodes. The SerialName values fix
 * the JSON keys independently of the Kotlin property names.
 */
@Serializable
@SerialName("com.selnolix.central.v2.utils.vod.torrovo.TorrovoVodAssetExtra")
data class TorrovoVodAssetExtra(
    @SerialName("torrovo_id") val torrovoId: String = "",
    val trailers: List<TrailerExtra> = emptyList(),
    @SerialName("stream_command") val streamCommand: CommandDbo = CommandDbo.default,
    @SerialName("favorites_add_command") val favoritesAddCommand: CommandDbo = CommandDbo.default,
    @SerialName("favorites_remove_command") val favoritesRemoveCommand: CommandDbo = CommandDbo.default,
) {
    @Serializable
    @SerialName("com.selnolix.central.v2.utils.vod.torrovo.TorrovoVodAssetExtra.TrailerExtra")
    data class TrailerExtra(
        val id: String = "",
        @SerialName("stream_command") val streamCommand: CommandDbo = CommandDbo.default,
        val name: String = "",
        val thumbnail: String = "",
        @SerialName("thumbnail_fallback") val thumbnailFallback: String = "",
    )

    companion object {
        fun fromPayload(payload: LazyValue): TorrovoVodAssetExtra =
            payload.resolve(TorrovoVodAssetExtra::class, serializer())
    }

    /**
     * If encoding fails, the fallback lambda supplies an empty string, so the method returns an
     * empty payload instead of throwing.
     */
    fun toPayload(): LazyValue =
        LazyValue(JsonMapper.encodeOrElse(this, serializer<TorrovoVodAssetExtra>()) { "" })
}
