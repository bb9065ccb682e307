package app.subscription2

import app.dbo2.Session

/**
 * Gives subscription validity as whether the session is currently active.
 */
object SubscriptionValidMapper {
    fun mapIsValid(session: Session): Boolean {
        return session.isSessionActive()
    }
}
