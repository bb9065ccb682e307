/*
 * Serializable season record: every field may arrive null or be missing, and each getter turns
 * null into an empty string, zero or an empty list.
 */
package garnevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.start_film.GarneVexVodAssetSeasonInfo")
class GarneVexVodAssetSeasonInfo(
    @SerialName("_id") private val rawId: String? = "",
    @SerialName("number") private val rawNumber: Int? = 0,
    @SerialName("title") private val rawTitle: String? = "",
    @SerialName("items") private val rawItems: List<GarneVexEpisodeInfo>? = emptyList(),
) {
    fun getId(): String = rawId ?: ""

    fun getNumber(): Int = rawNumber ?: 0

    fun getTitle(): String = rawTitle ?: ""

    /**
     * A null episode list comes back as an empty list, so callers never need a null check.
     */
    fun getItems(): List<GarneVexEpisodeInfo> = rawItems ?: emptyList()
}
