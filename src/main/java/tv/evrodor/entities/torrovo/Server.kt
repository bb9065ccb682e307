/*
 * Gson maps the JSON key Server onto server, empty when absent.
 */
package tv.evrodor.entities.torrovo

import com.google.gson.annotations.SerializedName

data class Server(
    @SerializedName("Server") val server: String = ""
)
