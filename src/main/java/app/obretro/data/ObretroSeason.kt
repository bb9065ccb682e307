/*
 * Deserializes one season record, keeping raw nullable fields private behind getters that turn
 * missing or null values into -1, an empty string or 0.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.obretro.ObretroVodSeason")
class ObretroSeason(
    @SerialName("id")
    private val _id: Long? = -1L,
    @SerialName("order")
    private val _order: Int? = -1,
    @SerialName("title")
    private val _name: String? = "",
    @SerialName("total")
    private val _episodeCount: Int? = 0
) {
    val id: Long
        get() = _id ?: -1L
    val order: Int
        get() = _order ?: -1
    val title: String
        get() = _name ?: ""
    /**
     * Read from the total key, so 0 covers both an empty season and one whose total was absent or
     * null.
     */
    val episodeCount: Int
        get() = _episodeCount ?: 0
}
