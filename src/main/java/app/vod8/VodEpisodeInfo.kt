/*
 * Decodes one episode entry from JSON and exposes each field through a non-null getter, so a
 * missing key and an explicit null give the same default: empty strings, zero for number and
 * duration, and -1 for position and last access.
 */
package app.vod8

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Backing fields stay nullable so an explicit JSON null is accepted; the getters fall back to defaults.
@Serializable
class VodEpisodeInfo(
    @SerialName("id") private val _id: String? = "",
    @SerialName("position") private val _position: Long? = -1,
    @SerialName("last_access") private val _accessTimestamp: Long? = -1,
    @SerialName("title") private val _name: String? = "",
    @SerialName("description") private val _plot: String? = null,
    @SerialName("number") private val _number: Int? = 0,
    @SerialName("background") private val _thumbnail: String? = "",
    @SerialName("duration") private val _duration: Long? = 0,
    @SerialName("_links") private val _links: VodAssetDetailsLinksInfo? = VodAssetDetailsLinksInfo.defaultInstance
) {
    val id: String
        get() = _id ?: ""

    /**
     * Position and access time default to -1 rather than 0, so a stored 0 can be told apart from a
     * missing or null value.
     */
    val position: Long
        get() = _position ?: -1L

    val accessTimestamp: Long
        get() = _accessTimestamp ?: -1L

    val name: String
        get() = _name ?: ""

    /**
     * Unlike the other strings, this backing field defaults to null, but the getter still returns
     * "" in both cases, so callers cannot tell the two apart.
     */
    val plot: String
        get() = _plot ?: ""

    val number: Int
        get() = _number ?: 0

    val thumbnail: String
        get() = _thumbnail ?: ""

    val duration: Long
        get() = _duration ?: 0L

    /**
     * A missing or null _links falls back to the shared defaultInstance.
     */
    val links: VodAssetDetailsLinksInfo
        get() = _links ?: VodAssetDetailsLinksInfo.defaultInstance
}
