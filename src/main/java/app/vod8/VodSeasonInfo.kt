package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.VodSeasonInfo")
class VodSeasonInfo(
    private var number: Int? = 0,
    private var title: String? = "",
    private var episodes: List<VodEpisodeInfo>? = emptyList(),
) {

    /**
     * Null fields read back as an empty list, an empty string or zero, so callers never see null.
     */
    fun getEpisodes(): List<VodEpisodeInfo> = episodes ?: emptyList()
    fun getNumberValue(): Int = getNumber()
    fun getTitle(): String = title ?: ""
    fun getNumber(): Int = number ?: 0
    fun setNumber(value: Int) {
        number = value
    }

}
