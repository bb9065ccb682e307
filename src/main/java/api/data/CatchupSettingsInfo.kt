/*
 * Deserializes a single Long "value" setting and copies it into a CatchupSettingsDbo via toProto.
 */
package api.data

import app.dbo2.CatchupSettingsDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CatchupSettingsInfo {
    @SerialName("value")
    private var _value: Long? = 0

    /**
     * Null from the payload reads as 0L, which toProto copies.
     */
    val value: Long
        get() = _value ?: 0L

    companion object {
        private val DEFAULT_INSTANCE = CatchupSettingsInfo()
    }

    fun toProto() = CatchupSettingsDbo().apply {
        this.value = this@CatchupSettingsInfo.value
    }
}
