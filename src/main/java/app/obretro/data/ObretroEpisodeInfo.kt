/*
 * Deserializes one episode record with kotlinx.serialization under a fixed serial name. Raw fields
 * stay nullable and private, and public getters give non-null values.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Missing fields take the defaults below; the getters also map explicit nulls to them.
@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.obretro.ObretroVodEpisodeInfo")
class ObretroEpisodeInfo(
    @SerialName("id")
    private val _id: Long? = -1L,
    @SerialName("order")
    private val _order: Int? = -1,
    @SerialName("title")
    private val _name: String? = "",
    @SerialName("duration")
    private val _durationS: Int? = 0,
    @SerialName("images")
    private val _image: EpisodeImageInfo? = EpisodeImageInfo.EMPTY
) {
    /**
     * -1 marks both an absent and a null id, so it cannot be told apart from a real -1 in the
     * input.
     */
    val id: Long
        get() = _id ?: -1L
    val order: Int
        get() = _order ?: -1
    val title: String
        get() = _name ?: ""
    val duration: Int
        get() = _durationS ?: 0
    /**
     * Absent or null images resolve to the single EpisodeImageInfo.EMPTY companion value, so every
     * such episode returns the same object.
     */
    val images: EpisodeImageInfo
        get() = _image ?: EpisodeImageInfo.EMPTY
}
