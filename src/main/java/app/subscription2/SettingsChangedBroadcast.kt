/*
 * Sends a local broadcast that the subscription settings changed, with the given value under the
 * "flags" extra.
 */
package app.subscription2

import android.content.Intent
import app.ext.sendLocalBroadcast

object SettingsChangedBroadcast {
    fun broadcastFlags(flags: Long) {
        val intent = Intent("com.selnolix.action.SUBSCRIPTION_SETTINGS_CHANGED")
            .putExtra("flags", flags)
        sendLocalBroadcast(intent)
    }
}
