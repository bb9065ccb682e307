/*
 * A serializable record of a selected value and its list of options. toSettings turns it into
 * TimeShiftSettings, copying the list into an IntArray.
 */
package app.dbo2

import com.selnolix.model.subscriptions.TimeShiftSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.TimeShiftSettingsDbo")
class TimeShiftSettingsDbo {
    var value = 0
    var values = emptyList<Int>()

    companion object {
        val DEFAULT = TimeShiftSettingsDbo()
        val default get() = DEFAULT
    }

    fun toSettings() = TimeShiftSettings(
        value,
        values.toIntArray(),
    )
}
