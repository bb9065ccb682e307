package app.vod2

import app.vod3.PelleLixState
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One VOD service of the account as the CMS lists it. The images come in the thumbnails object,
 * keyed by aspect ratio.
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.vod.service.data.VodServiceInfo")
class VodServiceItem(
    @SerialName("service_tag") private val serviceTag: String? = "",
    @SerialName("title") private val title: String? = "",
    @SerialName("description") private val description: String? = "",
    @SerialName("live_mode") private val liveMode: Boolean = false,
    @SerialName("auto_play") private val autoPlay: Boolean = false,
    @SerialName("thumbnails") private val thumbnails: VodThumbnailsInfo? = null,
) {
    /**
     * Null for an item without a tag. The fields go where VodServiceInfoApi reads them: title into
     * language, description into posterUrl and the images into seriesId (1x1), genre (2x3),
     * rating (16x9 logo) and resumePoint (16x9).
     */
    fun toPlaybackState(): PelleLixState? {
        val tag = CmsVodServiceTag.fromValue(serviceTag ?: "").takeIf { it.hasValue } ?: return null
        val images = thumbnails ?: VodThumbnailsInfo.empty
        return PelleLixState().also {
            it.serviceTag = tag
            it.language = title ?: ""
            it.title = title ?: ""
            it.posterUrl = description ?: ""
            it.description = description ?: ""
            it.isLiveMode = liveMode
            it.isAutoPlay = autoPlay
            it.seriesId = images.iconUrl
            it.genre = images.thumbnailUrl
            it.rating = images.landscapeThumbnailUrl
            it.resumePoint = images.bigThumbnailUrl
        }
    }
}
