/*
 * Holds the content command for a history entry and exposes it as non-null, returning
 * CommandInfo.empty when the key is absent or null.
 */
package history.data

import app.command.CommandInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class BaseHistoryListItemLinksInfo {

    @SerialName("content")
    private var _detailsLink: CommandInfo? = CommandInfo.empty

    val detailsLink: CommandInfo

        get() = _detailsLink ?: CommandInfo.empty

    companion object {

        val EMPTY = BaseHistoryListItemLinksInfo()
    }
}
