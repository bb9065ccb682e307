/*
 * Serializable settings record with one nullable flag, which toBuilder copies into a
 * TeletekaSettingsDbo.
 */
package api.data

import app.dbo2.TeletekaSettingsDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.core.data.TeletekaSettingsInfo")
class TeletekaSettings2(
    private val value: Boolean? = true
) {
    fun getValue(): Boolean {
        return value ?: true
    }

    fun toBuilder(): TeletekaSettingsDbo {
        return TeletekaSettingsDbo().apply {
            // Uses getValue rather than the raw field, so a null flag reaches the dbo as true.
            value = this@TeletekaSettings2.getValue()
        }
    }

    companion object {
        private val DEFAULT: TeletekaSettings2 = TeletekaSettings2()
    }
}
