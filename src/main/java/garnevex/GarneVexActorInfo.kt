package garnevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.start_film.GarneVexActorInfo")
class GarneVexActorInfo(
    // May arrive as null; the getter falls back to an empty string
    @SerialName("name")
    private var _name: String? = "",
) {

    /**
     * Callers always get a non-null name, even when the field was sent as null.
     */
    val name: String
        get() = _name ?: ""

}
