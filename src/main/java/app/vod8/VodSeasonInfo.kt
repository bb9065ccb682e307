/*
 * Holds a season's number, title and episodes as decoded by kotlinx.serialization, and its getters
 * turn missing or null fields into 0, "" or an empty list.
 */
package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.VodSeasonInfo")
class VodSeasonInfo(
    @SerialName("number") private var _number: Int? = 0,
    @SerialName("title") private var _title: String? = "",
    @SerialName("episodes") private var _episodes: List<VodEpisodeInfo>? = emptyList(),
) {

    val episodes: List<VodEpisodeInfo> get() = _episodes ?: emptyList()
    fun getNumberValue(): Int = number
    val title: String get() = _title ?: ""
    /**
     * A null number reads as 0, so getNumberValue also returns 0.
     */
    var number: Int
        get() = _number ?: 0
        set(value) {
            _number = value
        }

}
