/*
 * Serializes one profile id under profile_id for a set-profile call.
 */
package garnevex.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GarneVexSetProfileRequest(
    @SerialName("profile_id")
    private var profileId: String? = ""
){
    companion object
}
