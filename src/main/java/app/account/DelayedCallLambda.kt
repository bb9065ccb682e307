package app.account

import kotlinx.coroutines.delay

// Waits for the given time, then asks the account service to refresh.
internal class DelayedCallLambda(private val delayMillis: Long, private val outer: AccountController) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // delay suspends without blocking, so cancellation during the wait skips the refresh.
        delay(delayMillis)
        return outer.accountService.refreshAll()
    }
}
