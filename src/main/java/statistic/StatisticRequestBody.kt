package statistic

import app.common.DeviceInfo
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import kotlinx.serialization.Serializable

@Serializable
class StatisticRequestBody {
    var login: Int = -1
    private val device = DeviceInfo.instance.productId
    /**
     * The cast throws if the stored serial preference is not a String.
     */
    private val serial = PreferenceHelper.instance.getValue(AppSettings.instance.serialPref) as String
    /**
     * Only the first character is title-cased, e.g. "north" becomes "North".
     */
    var name = DeviceInfo.instance.region.replaceFirstChar { it.titlecase() }
}
