/*
 * Describes extra data for a VOD asset (a main trailer and further trailers, a stream fetch path
 * with parameters, and two release timestamps) and converts it to and from a LazyValue using the
 * class's kotlinx serializer.
 */
package app.vod.data

import app.epg12.LazyValue
import app.json2.JsonMapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.serializer

/**
 * Every property has a default, so keys missing from the input decode to null, empty collections,
 * empty strings or 0 instead of failing.
 */
@Serializable
@SerialName("com.selnolix.central.v2.utils.vod.start_film.GarneVexVodAssetExtra")
data class GarneVexVodAssetExtra(
    @SerialName("main_trailer")
    val mainTrailer: TrailerExtra? = null,

    @SerialName("additional_trailers")
    val additionalTrailers: List<TrailerExtra> = emptyList(),

    @SerialName("stream_fetch_path")
    val streamFetchPath: String = "",

    @SerialName("stream_fetch_params")
    val streamFetchParams: Map<String, String> = emptyMap(),

    @SerialName("release_date")
    val releaseDate: Long = 0,

    @SerialName("cms_release_date")
    val cmsReleaseDate: Long = 0,
) {

    /**
     * Encodes with the generated serializer through JsonMapper, where the lambda supplies the
     * fallback value, then wraps the result in a LazyValue.
     */
    fun toJson(): LazyValue {
        val value = JsonMapper.encodeOrFallback(this, serializer<GarneVexVodAssetExtra>()) { "" }
        return LazyValue(value)
    }

    @Serializable
    @SerialName("com.selnolix.central.v2.utils.vod.start_film.GarneVexVodAssetExtra.TrailerExtra")
    data class TrailerExtra(
        val id: String = "",
        val url: String = "",
        val name: String = "",
        val thumbnail: String = "",
        @SerialName("thumbnail_fallback")
        val thumbnailFallback: String = ""
    )

    companion object {
        /**
         * Hands both the class and its serializer to the LazyValue, which does the decoding.
         */
        fun fromJson(json: LazyValue) =
            json.resolve(GarneVexVodAssetExtra::class, GarneVexVodAssetExtra.serializer())

        /** The extra stored in an asset row's images; null when there is none or it can't be read. */
        fun parse(json: LazyValue?): GarneVexVodAssetExtra? = json?.let { fromJson(it) }
    }
}
