/*
 * Lists the category types with their string ids, and fromId maps an id back to its constant,
 * giving Unknown when nothing matches.
 */
package app.vod.assets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.vod.torrovo.TorrovoVodCategoryType")
enum class TorrovoVodCategoryType(private val id: String) {

    Unknown(""),
    Main("main"),
    List("list"),
    Slider("slider"),
    Playback("playback");

    companion object {
        /**
         * Cached, because values() builds a new array on every call.
         */
        val values = TorrovoVodCategoryType.values()

        /**
         * The match is case-sensitive: "main" gives Main, "Main" gives Unknown, and null gives
         * Unknown.
         */
        fun fromId(id: String?) = TorrovoVodCategoryType.values.firstOrNull { value ->
            value.id == id
        } ?: Unknown
    }
}
