/*
 * Decodes an update record whose defaults let any missing key decode as false or an empty string,
 * then copies it into the UpdateData model through toUpdateData.
 */
package app.update.model

import com.selnolix.model.update.UpdateData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.update.UpdateDataDbo")
data class UpdateDataDbo(
    @SerialName("force")
    val force: Boolean = false,
    @SerialName("release_notes")
    val releaseNotes: String = "",
    @SerialName("version_from")
    val versionFrom: String = "",
    @SerialName("version_to")
    val versionName: String = "",
    @SerialName("release_date")
    val releaseDate: String = "",
    @SerialName("download_url")
    val downloadUrl: String = ""
) {
    /**
     * Maps field by field; UpdateData's versionName comes from the serialized version_to key.
     */
    fun toUpdateData() = UpdateData(
        force = force,
        releaseNotes = releaseNotes,
        versionName = versionName,
        releaseDate = releaseDate,
        downloadUrl = downloadUrl
    )
}
