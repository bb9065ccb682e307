/*
 * Sends a local broadcast that the subscription changed, with an "isValid" extra set from whether
 * the given session is currently active.
 */
package app.subscription2

import android.content.Intent
import app.dbo2.Session
import app.ext.sendLocalBroadcast

object SubscriptionChangedBroadcast {
    fun broadcastValidity(session: Session) {
        val intent = Intent("com.selnolix.action.SUBSCRIPTION_CHANGED")
            .putExtra("isValid", session.isSessionActive())
        sendLocalBroadcast(intent)
    }
}
