/*
 * Holds a list of trailer ids, empty by default, and converts it to and from a LazyValue; when
 * encoding fails, the stored text falls back to an empty string.
 */
package app.ivi.vod

import app.epg12.LazyValue
import app.json2.JsonMapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IviVodAssetExtra(
    @SerialName("trailer_ids") val trailerIds: List<String> = emptyList()
) {

    companion object {

        fun decode(value: LazyValue) = value.resolve(IviVodAssetExtra::class, IviVodAssetExtra.serializer())
    }

    fun encode() = LazyValue(JsonMapper.encodeOrFallback(this, IviVodAssetExtra.serializer(), fallback = { "" }))
}
