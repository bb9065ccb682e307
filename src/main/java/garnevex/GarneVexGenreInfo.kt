/*
 * Reads a genre from the JSON key title and exposes it as name, empty when null.
 */
package garnevex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.start_film.GarneVexVodAssetGenreInfo")
class GarneVexGenreInfo(
    @SerialName("title") private val title: String? = ""
) {

    val name get() = title.orEmpty()
}
