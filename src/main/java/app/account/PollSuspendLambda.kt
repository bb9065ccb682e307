package app.account

import app.dbo2.Session

internal class PollSuspendLambda(private val session: Session?, private val outer: AccountController) : suspend () -> Unit {

	// Falls back to the account service when no session was given; an active session's account is applied, otherwise the user is logged out.
	override suspend fun invoke() {
		var session: Session? = this.session
		if (session == null) {
			// A null result from the service is treated as no active session, so logout follows.
			session = outer.accountService.clearSession()
		}
		if (session != null && session.isSessionActive) {
			outer.applyAccount(session.account)
		} else {
			outer.logout()
		}
	}
}
