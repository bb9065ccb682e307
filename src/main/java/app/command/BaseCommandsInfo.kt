/*
 * Serializable holder for one CommandInfo under the key "self", falling back to the shared
 * CommandInfo instance whenever that field is null.
 */
package app.command

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.command.BaseCommandsInfo")
class BaseCommandsInfo {
    @SerialName("self")
    private var commandInfo: CommandInfo? = CommandInfo.instance

    fun getCommandInfo() = commandInfo ?: CommandInfo.instance

    companion object {
        val instance = BaseCommandsInfo()
    }
}
