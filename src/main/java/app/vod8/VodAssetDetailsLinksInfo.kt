/*
 * Holds the play, add-to-favorites and remove-from-favorites commands of a VOD asset's details.
 * Each non-null getter returns CommandInfo.instance when the decoded field is null.
 */
package app.vod8

import app.command.CommandInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class VodAssetDetailsLinksInfo {
    // Nullable backing fields: a null in the payload falls back to the default command
    @SerialName("play")
    private var _playLink: CommandInfo? = CommandInfo.instance

    @SerialName("add_to_favorites")
    private var _favoritesAddLink: CommandInfo? = CommandInfo.instance

    @SerialName("remove_from_favorites")
    private var _favoritesRemoveLink: CommandInfo? = CommandInfo.instance

    val play: CommandInfo
        get() = _playLink ?: CommandInfo.instance

    val addToFavorites: CommandInfo
        get() = _favoritesAddLink ?: CommandInfo.instance

    val removeFromFavorites: CommandInfo
        get() = _favoritesRemoveLink ?: CommandInfo.instance

    companion object {
        /**
         * Shared fallback whose fields keep their initializers, so all three links resolve to
         * CommandInfo.instance.
         */
        val defaultInstance = VodAssetDetailsLinksInfo()
    }
}
