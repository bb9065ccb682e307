/*
 * Decodes a VOD asset detail payload with kotlinx.serialization: each JSON key maps to a private
 * nullable constructor property, and a public non-null getter returns that value or the same
 * fallback the constructor uses as its default. A missing key takes the default at decode time,
 * while an explicit null is replaced only when it is read. The class-level serial name is the type
 * identifier kotlinx writes and matches when this class is handled polymorphically.
 */
package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Backing properties are nullable so explicit nulls in the payload fall back to the defaults.
@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.VodAssetDetailInfo")
class VodAssetDetailInfo(
    @SerialName("stream_id")
    private val _torrovoId: String? = "",
    @SerialName("original_id")
    private val _cmsId: String? = "",
    @SerialName("is_favorite")
    private val _isFavorite: Boolean? = false,
    @SerialName("position")
    private val _position: Long? = -1L,
    @SerialName("last_access")
    private val _accessTimestamp: Long? = -1L,
    @SerialName("title")
    private val _nameInfo: VodAssetDetailNameInfo? = VodAssetDetailNameInfo.empty,
    @SerialName("description")
    private val _descriptionInfo: VodAssetDetailDescriptionInfo? = VodAssetDetailDescriptionInfo.EMPTY,
    @SerialName("posters")
    private val _thumbnails: VodAssetPostersInfo? = VodAssetPostersInfo.getEmpty(),
    @SerialName("actors")
    private val _cast: List<String>? = emptyList(),
    @SerialName("seasons")
    private val _seasons: List<VodSeasonInfo>? = emptyList(),
    @SerialName("_links")
    private val _links: VodAssetDetailsLinksInfo? = VodAssetDetailsLinksInfo.defaultInstance,
    @SerialName("duration")
    private val _duration: Long? = 0L,
    @SerialName("trailers")
    private val _trailers: List<VodAssetDetailsTrailerInfo>? = null,
) : VodAsset2() {

    val torrovoId: String
        get() = _torrovoId ?: ""

    val cmsId: String
        get() = _cmsId ?: ""

    val isFavorite: Boolean
        get() = _isFavorite ?: false

    /**
     * Both position and accessTimestamp read -1 when absent or null, which keeps them apart from a
     * real value of 0.
     */
    val position: Long
        get() = _position ?: -1L

    val accessTimestamp: Long
        get() = _accessTimestamp ?: -1L

    val nameInfo: VodAssetDetailNameInfo
        get() = _nameInfo ?: VodAssetDetailNameInfo.empty

    val descriptionInfo: VodAssetDetailDescriptionInfo
        get() = _descriptionInfo ?: VodAssetDetailDescriptionInfo.EMPTY

    val thumbnails: VodAssetPostersInfo
        get() = _thumbnails ?: VodAssetPostersInfo.getEmpty()

    val cast: List<String>
        get() = _cast ?: emptyList()

    val seasons: List<VodSeasonInfo>
        get() = _seasons ?: emptyList()

    val links: VodAssetDetailsLinksInfo
        get() = _links ?: VodAssetDetailsLinksInfo.defaultInstance

    /**
     * Unlike position, a missing or null duration reads as 0, not -1; this getter also fills the
     * duration member declared in VodAsset2.
     */
    override val duration: Long
        get() = _duration ?: 0L

    /**
     * The constructor default here is null rather than an empty list, yet an absent key and an
     * explicit null both read back as an empty list.
     */
    val trailers: List<VodAssetDetailsTrailerInfo>
        get() = _trailers ?: emptyList()
}
