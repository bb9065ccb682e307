/*
 * Holds a trailer id for a video asset's extra data and converts it to and from a LazyValue
 * holding its JSON form, with an empty string given as the encoding fallback.
 */
package app.vod12

import app.epg12.LazyValue
import app.json2.JsonMapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

/**
 * The serial name is a fixed string, so renaming this Kotlin class keeps the same serialized type
 * name.
 */
@Serializable
@SerialName("com.selnolix.central.v2.utils.vod.obretro.ObretroVodAssetExtra")
data class ObretroVodAssetExtra(
    @SerialName("trailer_id") val trailerId: String = ""
) {
    fun toSerialized(): LazyValue {
        return LazyValue(JsonMapper.encodeOrFallback(this, serializer<ObretroVodAssetExtra>()) { "" })
    }

    companion object {
        fun deserializeFrom(extra: LazyValue): ObretroVodAssetExtra {
            return extra.resolve(ObretroVodAssetExtra::class, ObretroVodAssetExtra.serializer())
        }
    }
}
