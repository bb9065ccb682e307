package garnevex.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Private, but still serialized under torrovo_id; callers can set the id only through the
 * constructor.
 */
@Serializable
data class GarneVexCmsArgumentsRequest(
    @SerialName("torrovo_id")
    private var torrovoId: String? = ""
){
    companion object
}
