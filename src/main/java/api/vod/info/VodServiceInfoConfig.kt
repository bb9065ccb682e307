/*
 * Holds a serialized video-on-demand service info config and exposes each field as a non-null
 * value. When a key is absent, the constructor defaults apply. The getters replace an explicit
 * null with an empty string or false, so callers never see null.
 */
package api.vod.info

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Vod Info config
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.vod.service.info.VodServiceInfoConfigDto")
class VodServiceInfoConfig(
    @SerialName("name") private val _title: String? = "",
    @SerialName("description") private val _description: String? = "",
    @SerialName("icon") private val _iconUrl: String? = "",
    @SerialName("thumbnail") private val _thumbnailUrl: String? = "",
    @SerialName("landscapeThumbnail") private val _landscapeThumbnail: String? = "",
    @SerialName("bigThumbnail") private val _bigThumbnailUrl: String? = "",
    @SerialName("playback_splash") private val _playbackSplashUrl: String? = "",
    @SerialName("asset_branding") private val _assetBrandingEnabled: Boolean? = false,
) {
    /**
     * True only when the stored value is exactly true; null, false or an absent key all give
     * false.
     */
    val isAssetBrandingEnabled: Boolean
        get() = _assetBrandingEnabled == true

    val bigThumbnailUrl: String
        get() = _bigThumbnailUrl ?: ""

    val description: String
        get() = _description ?: ""

    val iconUrl: String
        get() = _iconUrl ?: ""

    val landscapeThumbnail: String
        get() = _landscapeThumbnail ?: ""

    val playbackSplashUrl: String
        get() = _playbackSplashUrl ?: ""

    val thumbnailUrl: String
        get() = _thumbnailUrl ?: ""

    /**
     * Reads the serialized "name" key, so a null name yields an empty title.
     */
    val title: String
        get() = _title ?: ""
}
