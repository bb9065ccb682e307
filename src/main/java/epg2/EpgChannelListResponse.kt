/*
 * Deserializes a channel-group list on top of BaseResponse; groups is an empty list when missing
 * or null.
 */
package epg2

import api.data.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class EpgChannelListResponse(
    @SerialName("groups") private var _groups: List<ChannelGroup>? = listOf()
) : BaseResponse() {
    val groups: List<ChannelGroup> get() = _groups ?: listOf()
}
