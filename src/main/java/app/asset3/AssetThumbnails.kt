/*
 * Holds serialized vertical and horizontal thumbnail strings, with one shared default instance.
 */
package app.asset3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torrovo.tv.daydream.resolver.asset.AssetThumbnailsDto")
class AssetThumbnails(
        @SerialName("vertical") private val thumbnailVertical: String? = "",
        @SerialName("horizontal") private val thumbnailHorizontal: String? = ""
) {

    companion object {
        private val DEFAULT = AssetThumbnails()

        fun getDefault() = DEFAULT
    }

    fun getThumbnailHorizontal(): String {
        // An explicit JSON null bypasses the empty default, so null is turned back into empty
        // here.
        return thumbnailHorizontal ?: ""
    }
}
