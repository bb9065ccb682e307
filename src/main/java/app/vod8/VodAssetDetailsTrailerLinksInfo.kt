package app.vod8

import app.command.CommandInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VodAssetDetailsTrailerLinksInfo {
    // Nullable backing field: a null in the payload falls back to the default command
    @SerialName("play")
    private var _playLink: CommandInfo? = CommandInfo.instance

    val play: CommandInfo
        get() = _playLink ?: CommandInfo.instance

    companion object {
        // Single shared instance that VodAssetDetailsTrailerInfo.links returns whenever its _links
        // is null.
        val defaultInstance = VodAssetDetailsTrailerLinksInfo()
    }
}
