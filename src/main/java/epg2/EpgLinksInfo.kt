/*
 * Holds the three command links attached to a guide entry, decoded from the keys play, seek and
 * blue_button. Each accessor falls back to CommandInfo.instance when its field was decoded as
 * null. The empty companion value is a shared instance in which all three links use that default.
 */
package epg2

import app.command.CommandInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.epg.EpgLinksInfo")
class EpgLinksInfo {
    @SerialName("play")
    private var _teletekaLink: CommandInfo? = CommandInfo.instance

    @SerialName("seek")
    private var _archiveLink: CommandInfo? = CommandInfo.instance

    @SerialName("blue_button")
    private var _episodes_link: CommandInfo? = CommandInfo.instance

    // Decoded values may be null; the public accessors fall back to the defaults.
    val teletekaLink: CommandInfo
        get() = _teletekaLink ?: CommandInfo.instance

    val archiveLink: CommandInfo
        get() = _archiveLink ?: CommandInfo.instance

    val episodesLink: CommandInfo
        get() = _episodes_link ?: CommandInfo.instance

    companion object {
        val empty = EpgLinksInfo()
    }
}
