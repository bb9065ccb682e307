package ads2

import app.base2.CachePriority
import com.selnolix.model.ads.ImaAdsConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The fixed serial name, not the Kotlin class name, identifies this type in encoded data.
 */
@Serializable
@SerialName("com.selnolix.model.ads.ImaAdsConfigDbo")
data class ImaAdsConfigDbo(
    @SerialName("timeline_ads_enabled")
    val timelineAdsEnabled: Boolean? = null,

    @SerialName("cacheSizeMb")
    val cacheSizeMb: Int? = null,

    @SerialName("language")
    val language: String? = null,

    @SerialName("volume")
    val volume: Int? = null
) {
    // Runtime-only state, not part of the serialized form or of equality
    @Transient
    var state: CachePriority = CachePriority.None

    // The names the ad stores read and mark the source under.
    var priority: CachePriority
        get() = state
        set(value) {
            state = value
        }

    fun markActivation(priority: CachePriority) {
        state = priority
    }

    /**
     * Absent fields fall back to a 0 MB cache, an empty language and volume -1.
     */
    fun toAdsConfig() = ImaAdsConfig(
        timelineAdsEnabled = timelineAdsEnabled ?: false,
        cacheSizeMb = cacheSizeMb ?: 0,
        language = language ?: "",
        volume = volume ?: -1
    )
}
