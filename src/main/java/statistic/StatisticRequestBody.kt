/*
 * Serializable statistics payload that fills device id, stored serial and region when it is
 * constructed.
 */
package statistic

import app.common.DeviceInfo
import app.prefs.AppSettings
import app.prefs.PreferenceHelper
import kotlinx.serialization.Serializable

@Serializable
open class StatisticRequestBody {
    var login: Int = -1
    // The session number the reports set, sent as login
    var userName: Int by this::login
    private val device = DeviceInfo.instance.productId
    /**
     * The cast throws if the stored preference is not a String.
     */
    private val serial = PreferenceHelper.instance.getValue(AppSettings.instance.serialPref) as String
    /**
     * Only the first letter changes, e.g. "europe" becomes "Europe".
     */
    var name = DeviceInfo.instance.region.replaceFirstChar { it.titlecase() }
}
