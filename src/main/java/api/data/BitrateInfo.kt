/*
 * Deserializes one bitrate option with a value and title, and toProto copies it into a BitrateDbo.
 */
package api.data

import app.dbo2.BitrateDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BitrateInfo {
    @SerialName("value")
    private var _value: Int? = 0

    @SerialName("title")
    private var _title: String? = ""

    val value: Int
        get() = _value ?: 0

    val title: String
        get() = _title ?: ""

    companion object {
        private val DEFAULT_INSTANCE = BitrateInfo()
    }

    /**
     * Reads the getters, so null fields copy as 0 or empty.
     */
    fun toProto() = BitrateDbo().apply {
        this.value = this@BitrateInfo.value
        this.title = this@BitrateInfo.title
    }
}
