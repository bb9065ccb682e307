/*
 * Returns the session's id unchanged as the subscription id.
 */
package app.subscription2

import app.dbo2.Session

object SubscriptionIdMapper {
    fun mapId(session: Session): String {
        return session.id
    }
}
