/*
 * Models a deserialized URL response with optional playback markers; fetchUrl arrives later
 * through onResult, and sanitizeUrl cleans raw URL strings.
 */
package playback.markers

import api.data.UiState
import app.asset2.ErrorCode
import com.selnolix.cms.base.exceptions.CloudException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
class GetUrlResponse : UiState.StringListener {
    @SerialName("url")
    private val _url: String? = ""

    /**
     * A null from the payload reads as an empty string.
     */
    val url: String
        get() = _url ?: ""

    /**
     * Transient, so serialization never reads or writes it; only onResult sets it.
     */
    @Transient
    var fetchUrl: String = ""
        private set

    val markers: PlaybackMarkersInfo? = null

    override fun onResult(fetchUrl: String) {
        this.fetchUrl = fetchUrl
    }

    companion object {
        private val EMPTY = GetUrlResponse()

        // Cuts everything from " :" on (unless the string starts with it) and maps "http/ts" to "http".
        fun sanitizeUrl(url: String?): String? {
            if (url.isNullOrEmpty()) return url
            // Rejects the value with the parental-control error code instead of returning a URL.
            if (url == "protected") {
                throw CloudException(
                    ErrorCode.ParentalControl.code, -1,
                    "Access denied, please enter parental control password"
                )
            }
            val separatorIndex = url.indexOf(" :")
            val trimmed = if (separatorIndex > 0) url.substring(0, separatorIndex) else url
            return trimmed.replace("http/ts", "http")
        }
    }
}
