package epg2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One group of the channel list ("groups" of EpgChannelListResponse): a category with its
 * channels. As in EpgChannelInfo, null values read as the defaults.
 */
@Serializable
class ChannelGroup(
    @SerialName("id")       private var _id: Long? = -1,
    @SerialName("title")    private var _name: String? = "",
    @SerialName("channels") private var _channels: List<EpgChannelInfo>? = emptyList()
) {
    val id: Long get() = _id ?: -1
    val name: String get() = _name ?: ""
    val channels: List<EpgChannelInfo> get() = _channels ?: emptyList()
}
