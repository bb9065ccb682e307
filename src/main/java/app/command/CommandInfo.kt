package app.command

import app.dbo.CommandDbo
import app.base2.KtvUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.command.CommandInfo")
class CommandInfo {
    private var method: String? = "GET"
    private var path: String? = ""

    fun toRequest(): CommandDbo {
        // Splits the path into its plain part and its parameters.
        val pair = KtvUtils.helpers.splitPathAndQuery(getPath())
        return CommandDbo(pair.first, getMethod(), pair.second)
    }

    /**
     * Null fields from deserialization read back as GET and an empty path.
     */
    fun getMethod(): String = method ?: "GET"
    fun getPath(): String = path ?: ""
    /**
     * The default path is empty, so a default command is never valid.
     */
    fun isValid() = getMethod().isNotEmpty() && getPath().isNotEmpty()

    companion object {
        val instance = CommandInfo()

        @JvmName("instanceOf") // the property's getter already holds the JVM name getInstance
        fun getInstance() = instance

        val empty: CommandInfo get() = instance
    }
}
