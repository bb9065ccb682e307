/*
 * Serializable time shift settings with a nullable value and allowed list. The getters turn null
 * into 0 and an empty list, and toBuilder copies the results into a TimeShiftSettingsDbo.
 */
package api.data

import app.dbo2.TimeShiftSettingsDbo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.api.core.data.TimeShiftSettingsInfo")
class TimeShiftSettings2(
    private val value: Int? = 0,
    private val allowed: List<Int>? = emptyList()
) {
    fun getValue(): Int {
        return value ?: 0
    }

    fun getAllowed(): List<Int> {
        return allowed ?: emptyList()
    }

    fun toBuilder(): TimeShiftSettingsDbo {
        return TimeShiftSettingsDbo().apply {
            value = this@TimeShiftSettings2.getValue()
            // The allowed list is stored in the dbo's values field.
            values = this@TimeShiftSettings2.getAllowed()
        }
    }

    companion object {
        private val DEFAULT: TimeShiftSettings2 = TimeShiftSettings2()
    }
}
