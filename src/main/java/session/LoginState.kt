package session

import app.content.SubscriptionService
import com.selnolix.model.subscriptions.TorrovoSession
import io.reactivex.Observable

/**
 * Whether a subscriber is logged in: the current session has a session id.
 */
class LoginState private constructor() {

    private val loggedIn: Observable<Boolean> =
        SubscriptionService.instance.sessionStream
            .map { (it as TorrovoSession).hasSessionId() }
            .distinctUntilChanged()
            .replay(1)
            .refCount()

    /** The last known state; false until a session has been seen. */
    @Volatile
    private var current = false

    init {
        // Kept for the app's life, so isLoggedIn answers at once.
        loggedIn.subscribe({ current = it }, { current = false })
    }

    fun isLoggedIn(): Boolean = current

    /** The state now and on every change. */
    fun observeLoggedIn(): Observable<Boolean> = loggedIn

    companion object {
        @JvmField
        val instance = LoginState()
    }
}
