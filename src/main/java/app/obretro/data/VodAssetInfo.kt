/*
 * Extends the base asset record with people, seasons, a trailer id and related assets, each
 * decoded into a nullable private field. Each public getter replaces null with an empty list or
 * string, so a key that is absent or sent as null yields an empty value.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.obretro.ObretroVodAssetInfo")
class VodAssetInfo(
    @SerialName("people")
    private val _persons : List<ObretroPersonInfo>? = emptyList(),
    @SerialName("season_list")
    private val _seasons : List<ObretroSeason>? = emptyList(),
    @SerialName("trailer_id")
    private val _trailerId : String? = "",
    @SerialName("recommended_videos")
    private val _relatedItems : List<ObretroVodAssetBaseInfo>? = emptyList()
) : ObretroVodAssetBaseInfo() {
    val people : List<ObretroPersonInfo>
        get() = _persons ?: emptyList()

    val seasons : List<ObretroSeason>
        get() = _seasons ?: emptyList()

    val trailerId : String
        get() = _trailerId ?: ""

    val relatedItems : List<ObretroVodAssetBaseInfo>
        get() = _relatedItems ?: emptyList()
}
