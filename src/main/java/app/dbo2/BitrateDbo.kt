/*
 * Serializable bitrate entry: an Int value with its display title, converted to a Bitrate by
 * toBitrate.
 */
package app.dbo2

import com.selnolix.model.subscriptions.Bitrate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.core.BitrateDbo")
class BitrateDbo(
    var value: Int = 0,
    var title: String = "",
) {

    companion object {
        private val default = BitrateDbo()
    }

    fun toBitrate() = Bitrate(value, title)
}
