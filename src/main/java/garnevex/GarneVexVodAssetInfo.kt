/*
 * Decodes one asset's detail record with kotlinx.serialization, mapping JSON keys onto nullable
 * private constructor fields and exposing each through a non-null read-only property.
 */
package garnevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When this class is handled polymorphically, kotlinx.serialization uses this class-level name as
 * the type discriminator value, so renaming it stops matching encoded payloads.
 */
@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.start_film.GarneVexVodAssetInfo")
class GarneVexVodAssetInfo(
    @SerialName("start_release_date") private val _cmsReleaseDate: String? = "",
    @SerialName("release_start_date") private val _cmsReleaseDateFallback: String? = "",
    @SerialName("release_date") private val _releaseDate: Long? = 0L,
    @SerialName("playback_options") private val _streamFetchPath: String? = "",
    @SerialName("items") private val _seasons: List<GarneVexVodAssetSeasonInfo>? = emptyList(),
    @SerialName("cast") private val _cast: List<GarneVexActorInfo>? = emptyList(),
    @SerialName("trailer_src") private val _trailerUrl: String? = "",
    @SerialName("additional_content") private val _additionalContent: List<GarneVexAdditionalContentInfo>? = emptyList(),
) : GarneVexVodAssetBaseInfo() {

    // The payload may carry explicit nulls, so each accessor falls back to the default value.
    val cmsReleaseDate: String
        get() = _cmsReleaseDate ?: ""

    /**
     * Read from the "release_start_date" key, which differs from "start_release_date"; this class
     * does not choose between the two.
     */
    val cmsReleaseDateFallback: String
        get() = _cmsReleaseDateFallback ?: ""

    val releaseDate: Long
        get() = _releaseDate ?: 0L

    val streamFetchPath: String
        get() = _streamFetchPath ?: ""

    /**
     * Seasons come from the JSON "items" key.
     */
    val seasons: List<GarneVexVodAssetSeasonInfo>
        get() = _seasons ?: emptyList()

    val cast: List<GarneVexActorInfo>
        get() = _cast ?: emptyList()

    val trailerUrl: String
        get() = _trailerUrl ?: ""

    val additionalContent: List<GarneVexAdditionalContentInfo>
        get() = _additionalContent ?: emptyList()
}
