/*
 * Reads a channel record from serialized input, mapping each JSON key (such as "title", "logo" or
 * "_links") to a nullable private backing field. Public read-only properties turn those fields
 * into non-null values by substituting a default whenever a field is null. The nested links class
 * applies the same pattern to the channel's command links, such as play, seek and favorites.
 */
package epg2

import app.command.CommandInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Constructor defaults cover keys missing from the input, while the getters cover keys sent as
 * explicit null, so both paths yield the same value; for example, a missing "title" and "title":
 * null both give name "".
 */
@Serializable
class EpgChannelInfo(
    @SerialName("id")           private var _id: Long? = -1,
    @SerialName("type")         private var _type: String? = "",
    @SerialName("is_favorite")  private var _isFavorite: Boolean? = false,
    @SerialName("hidden")       private var _isHidden: Boolean? = false,
    @SerialName("archive")      private var _isArchiveEnabled: Boolean? = false,
    @SerialName("timeshift")    private var _isTimeShiftEnabled: Boolean? = false,
    @SerialName("protected")    private var _isProtected: Boolean? = false,
    @SerialName("title")        private var _name: String? = "",
    @SerialName("logo")         private var _thumbnail: String? = "",
    @SerialName("background")   private var _background: String? = "",
    @SerialName("epg")          private var _liveEpg: EpgInfo? = EpgInfo.getEmpty(),
    @SerialName("_links")       private var _links: EpgChannelLinksInfo? = EpgChannelLinksInfo.getDefault()
) {
    // Null values received from the server fall back to the defaults.
    val id: Long get() = _id ?: -1
    val type: String get() = _type ?: ""
    val isHidden: Boolean get() = _isHidden ?: false
    val isArchiveEnabled: Boolean get() = _isArchiveEnabled ?: false
    val isTimeShiftEnabled: Boolean get() = _isTimeShiftEnabled ?: false
    val isProtected: Boolean get() = _isProtected ?: false
    val name: String get() = _name ?: ""
    val thumbnail: String get() = _thumbnail ?: ""
    val background: String get() = _background ?: ""
    /**
     * Falling back to EpgInfo.getEmpty() keeps liveEpg non-null, so callers can read it without
     * null checks.
     */
    val liveEpg: EpgInfo get() = _liveEpg ?: EpgInfo.getEmpty()
    /**
     * When links are missing, this returns the one shared DEFAULT instance rather than building a
     * new object each time.
     */
    val links: EpgChannelLinksInfo get() = _links ?: EpgChannelLinksInfo.getDefault()

    /**
     * Each link that is missing or null resolves to CommandInfo.getInstance().
     */
    @Serializable
    class EpgChannelLinksInfo(
        @SerialName("play")                 private var _livePlaybackLink: CommandInfo? = CommandInfo.getInstance(),
        @SerialName("seek")                 private var _archivePlaybackLink: CommandInfo? = CommandInfo.getInstance(),
        @SerialName("epg")                  private var _itemsFetchLink: CommandInfo? = CommandInfo.getInstance(),
        @SerialName("add_to_favorites")     private var _favoritesAddLink: CommandInfo? = CommandInfo.getInstance(),
        @SerialName("remove_from_favorites") private var _favoritesRemoveLink: CommandInfo? = CommandInfo.getInstance(),
    ) {
        val livePlaybackLink: CommandInfo get() = _livePlaybackLink ?: CommandInfo.getInstance()
        val archivePlaybackLink: CommandInfo get() = _archivePlaybackLink ?: CommandInfo.getInstance()
        val itemsFetchLink: CommandInfo get() = _itemsFetchLink ?: CommandInfo.getInstance()
        val favoritesAddLink: CommandInfo get() = _favoritesAddLink ?: CommandInfo.getInstance()
        val favoritesRemoveLink: CommandInfo get() = _favoritesRemoveLink ?: CommandInfo.getInstance()

        companion object {
            // Built once with every link set to CommandInfo.getInstance(), and shared by every
            // channel whose "_links" is missing or null.
            private val DEFAULT = EpgChannelLinksInfo()

            fun getDefault(): EpgChannelLinksInfo {
                return DEFAULT
            }
        }
    }
}
