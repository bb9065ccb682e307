/*
 * Holds the episodes decoded from the response's data key, on top of whatever ObretroBaseResponse
 * declares.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import obretro.ObretroBaseResponse

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.obretro.ObretroVodEpisodeListResponse")
class ObretroEpisodeListResponse : ObretroBaseResponse() {
    /**
     * A missing data key and an explicit null both read as an empty list through items.
     */
    @SerialName("data")
    private val _items: List<ObretroEpisodeInfo>? = emptyList()

    val items: List<ObretroEpisodeInfo>
        get() = _items ?: emptyList()
}
