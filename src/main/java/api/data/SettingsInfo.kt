/*
 * Decodes the settings answer and turns it into one Settings2, taking each of the seven categories
 * from the answer or, when the answer lacks it, from a default-constructed value.
 */
package api.data

import app.dbo2.HttpCachingSettingsDbo
import app.dbo2.Settings2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer to the settings request: each category with its value and the allowed values.
 */
@Serializable
@SerialName("com.selnolix.central.v2.api.core.data.SettingsInfo")
class SettingsInfo : BaseResponse() {
    /**
     * Null when the answer has no "settings" object; the getter then reads an empty Values, so
     * every category falls back.
     */
    @SerialName("settings")
    private var _settings: Values? = null

    /**
     * A missing category keeps its default.
     */
    val settings: Settings2
        get() = (_settings ?: Values()).run {
            // An answer holding only "bitrate" yields that bitrate plus six defaults; httpCaching
            // passes through unchanged, while every other category is first converted.
            Settings2(
                0x7f,
                (catchup ?: CatchupSettingsInfo()).toProto(),
                (bitrate ?: BitrateSettingsInfo()).toProto(),
                (teleteka ?: TeletekaSettings2()).toBuilder(),
                (timeShift ?: TimeShiftSettings2()).toBuilder(),
                httpCaching ?: HttpCachingSettingsDbo(),
                (streamServer ?: StreamServerSettingsInfo()).toDto(),
                (streamStandard ?: StreamStandardSettingsInfo()).toDto(),
            )
        }

    /**
     * Keys absent from the JSON decode to null; the snake_case names map onto these fields.
     */
    @Serializable
    class Values(
        val catchup: CatchupSettingsInfo? = null,
        val bitrate: BitrateSettingsInfo? = null,
        val teleteka: TeletekaSettings2? = null,
        @SerialName("timeshift") val timeShift: TimeShiftSettings2? = null,
        @SerialName("http_caching") val httpCaching: HttpCachingSettingsDbo? = null,
        @SerialName("stream_server") val streamServer: StreamServerSettingsInfo? = null,
        @SerialName("stream_standard") val streamStandard: StreamStandardSettingsInfo? = null,
    )
}
