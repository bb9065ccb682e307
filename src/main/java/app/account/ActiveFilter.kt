/*
 * Adapts a session into a Boolean predicate that reports whether that session is active.
 */
package app.account

import app.dbo2.Session

internal class ActiveFilter() : Function1<Session, Boolean> {

    override fun invoke(p1: Session): Boolean {
        return isItemActive(p1)
    }

    fun isItemActive(session: Session): Boolean {
        return session.isSessionActive()
    }
}
