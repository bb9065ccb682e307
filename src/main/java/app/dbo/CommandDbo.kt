/*
 * Serializable holder of a path, method and string parameters that toCommand passes unchanged to
 * Command.
 */
package app.dbo

import com.selnolix.model.common.Command
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.common.CommandDbo")
data class CommandDbo(
    val path: String = "",
    val method: String = "GET",
    val params: Map<String, String> = emptyMap()
) {
    fun toCommand() = Command(path, method, params)

    fun isValid(): Boolean {
        return path.isNotEmpty() && method.isNotEmpty()
    }

    companion object {
        /**
         * Its path is empty, so isValid returns false for it.
         */
        val DEFAULT = CommandDbo()
        val default get() = DEFAULT
    }
}
