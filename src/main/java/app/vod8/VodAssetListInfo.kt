/*
 * Decodes one VOD list entry on top of VodAsset2, giving title, description, backgrounds, command
 * links and duration non-null getters backed by nullable serialized fields.
 */
package app.vod8

import app.command.BaseCommandsInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class VodAssetListInfo : VodAsset2() {
    // Nullable backing fields: a null in the payload falls back to the default value
    @SerialName("title")
    private var _name: String? = ""

    @SerialName("description")
    private var _plot: String? = ""

    @SerialName("backgrounds")
    private var _thumbnails: VodAssetBackgroundsInfo? = VodAssetBackgroundsInfo.EMPTY

    @SerialName("_links")
    private var _links: BaseCommandsInfo? = BaseCommandsInfo.instance

    @SerialName("duration")
    private var _duration: Long? = 0L

    val name: String
        get() = _name ?: ""

    val plot: String
        get() = _plot ?: ""

    val thumbnails: VodAssetBackgroundsInfo
        get() = _thumbnails ?: VodAssetBackgroundsInfo.EMPTY

    val links: BaseCommandsInfo
        get() = _links ?: BaseCommandsInfo.instance

    /**
     * Backs the inherited duration with the serialized "duration" field: a null read maps to 0,
     * and a write replaces the payload value, so after setting 90 the getter returns 90.
     */
    override var duration: Long
        get() = _duration ?: 0L
        set(value) {
            _duration = value
        }
}
