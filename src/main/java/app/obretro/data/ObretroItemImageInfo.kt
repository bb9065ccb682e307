/*
 * Holds four image strings decoded from size-named keys. Each getter returns an empty string when
 * its key is absent or null.
 */
package app.obretro.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.vod.obretro.ObretroVodItemImageInfo")
class ObretroItemImageInfo {

    @SerialName("fullscreen")
    private var _thumbnailBig: String? = ""

    // the key's separator is the Cyrillic letter \u0445, not a Latin x
    @SerialName("image_470\u0445270")
    private var _thumbnailLandscape: String? = ""

    /**
     * Uses the same Cyrillic separator as the key above; a Latin x here would never match, and the
     * field would keep its default.
     */
    @SerialName("image_215\u0445120")
    private var _thumbnailLandscapeFallback: String? = ""

    @SerialName("small")
    private var _thumbnail: String? = ""

    val thumbnailBig: String
        get() = _thumbnailBig ?: ""

    val thumbnailLandscape: String
        get() = _thumbnailLandscape ?: ""

    val thumbnailLandscapeFallback: String
        get() = _thumbnailLandscapeFallback ?: ""

    val thumbnail: String
        get() = _thumbnail ?: ""

    companion object {

        /**
         * Built by the no-arg constructor, so all four getters return an empty string; the fields
         * are private, so callers cannot change this shared instance.
         */
        val EMPTY = ObretroItemImageInfo()
    }
}
