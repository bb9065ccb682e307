/*
 * Holds the decoded reply to a set-profile request, with the same keys and null handling as the
 * CMS arguments response, and its getters never return null.
 */
package garnevex.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every key has a default, so even an empty JSON object decodes.
 */
@Serializable
data class GarneVexSetProfileResponse (
    @SerialName("authentication_token")
    private var _authToken: String? = "",

    @SerialName("profile_id")
    private var _profileId: String? = "",

    @SerialName("profile_for_child")
    private var _isChildProfile: Boolean? = false,
){
    // Null values from the server fall back to the defaults
    val authToken: String
        get() = _authToken ?: ""

    val profileId: String
        get() = _profileId ?: ""

    val isChildProfile: Boolean
        get() = _isChildProfile ?: false

    companion object
}
