/*
 * Models a trailer in a VOD asset's details, decoded from JSON, with getters that turn null fields
 * into empty strings or the shared default links.
 */
package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VodAssetDetailsTrailerInfo {
    // Nullable backing fields: a null in the payload falls back to the default value
    @SerialName("id")
    private var _id: String? = ""

    @SerialName("title")
    private var _name: String? = ""

    @SerialName("background")
    private var _thumbnail: String? = ""

    @SerialName("_links")
    private var _links: VodAssetDetailsTrailerLinksInfo? = VodAssetDetailsTrailerLinksInfo.defaultInstance

    val id: String
        get() = _id ?: ""

    val title: String
        get() = _name ?: ""

    val background: String
        get() = _thumbnail ?: ""

    val links: VodAssetDetailsTrailerLinksInfo
        get() = _links ?: VodAssetDetailsTrailerLinksInfo.defaultInstance

    /**
     * Playable needs both a non-empty id and a valid play command; a null or missing id reads as
     * "" and gives false whatever the link says.
     */
    val isPlayable get() = id.isNotEmpty() && links.play.isValid()
}
