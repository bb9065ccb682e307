/*
 * Decodes one search-result asset from JSON fields such as title, description, posters, duration
 * and _links, and exposes each through a non-null getter that replaces a missing or explicit null
 * value with an empty string or a shared default object.
 */
package app.vod8

import app.command.BaseCommandsInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

// Backing fields stay nullable so an explicit JSON null is accepted; the getters fall back to defaults.
@Serializable
open class VodAssetSearchInfo(
    @SerialName("title") private val _name: String? = "",
    @SerialName("description") private val _plot: String? = "",
    @SerialName("posters") private val _thumbnails: VodAssetPostersInfo? = VodAssetPostersInfo.getEmpty(),
    @SerialName("duration") private val _durationString: String? = "",
    @SerialName("_links") private val _links: BaseCommandsInfo? = BaseCommandsInfo.instance
) : VodAsset2() {

    val name: String
        get() = _name ?: ""

    val plot: String
        get() = _plot ?: ""

    /**
     * An absent or null posters object yields the single shared instance from getEmpty, so every
     * such asset returns that same object.
     */
    val thumbnails: VodAssetPostersInfo
        get() = _thumbnails ?: VodAssetPostersInfo.getEmpty()

    val durationString: String
        get() = _durationString ?: ""

    val links: BaseCommandsInfo
        get() = _links ?: BaseCommandsInfo.instance

    /**
     * Being transient, this is never read from JSON and stays 0 after decoding; the raw duration
     * text appears only in durationString.
     */
    @Transient
    override var duration: Long = 0
}
