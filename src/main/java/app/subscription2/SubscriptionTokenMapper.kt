/*
 * Returns the session's sid unchanged as the subscription token.
 */
package app.subscription2

import app.dbo2.Session

object SubscriptionTokenMapper {
    fun mapToken(session: Session): String {
        return session.sid
    }
}
