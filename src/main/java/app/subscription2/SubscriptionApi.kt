/*
 * Adapts the Torrovo api to the login action contract, giving each call the same benchmark timing
 * and error logging. Each override yields first, so a cancelled coroutine stops before any api
 * work. It then calls the lazily fetched service inside `withBenchmark` and returns that service's
 * result. Exceptions other than cancellation are logged with the method label and rethrown, so
 * callers still see every failure.
 */
package app.subscription2

import android.annotation.SuppressLint
import android.os.Bundle
import app.api2.TorrovoApi
import app.content.SubscriptionSetting
import app.dbo2.Session
import app.dbo2.Settings2
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import benchmark.BenchmarkElement
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield

@SuppressLint("HardwareIds")
internal class SubscriptionApi : AuthSettingsBase.LoginAction() {

    companion object {

        /**
         * `fullTag` of this logger names the benchmark child nodes and fills the first placeholder
         * of every error message.
         */
        private val logger: TaggedLogger = LoggerFactory.newLogger("SubscriptionApi_Torrovo")
    }

    /**
     * Доступ к api Torrovo, создаётся лениво.
     */
    private val sessionService by lazy { get(TorrovoApi::class.java) }

    /**
     * Выполняет [block] как дочерний узел текущего бенчмарка и восстанавливает прежний узел по завершении.
     */
    private suspend inline fun <T> withBenchmark(method: String, block: () -> T): T {
        val element = BenchmarkElement.current()
        val parent = element.node
        val child = parent.child(logger.fullTag, method)
        // Making the child current means benchmarks started inside `block` attach under it rather
        // than under the parent.
        element.node = child
        val start = child.start()
        try {
            return block()
        } finally {
            // Runs on both return and throw, so a failed call is still timed from `start`.
            child.finish(start)
            // Restoring the parent keeps later sibling calls from nesting under this finished
            // node.
            element.node = parent
        }
    }

    override suspend fun changeSettings(type: SubscriptionSetting, params: Bundle, update: Boolean) {
        withBenchmark("changeSettings") {
            try {
                yield()
                sessionService.changeSetting(type, params)
                // A settings refresh is requested only when `update` is true, and never for a
                // password change, even with `update` set.
                if (update && type != SubscriptionSetting.Password) {
                    sessionService.updateSettings()
                }
            } catch (ex: Exception) {
                // Cancellation is normal coroutine control flow, so it goes unlogged but is still
                // rethrown to unwind the caller.
                if (ex !is CancellationException) {
                    logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "changeSettings")
                }
                throw ex
            }
        }
    }

    /**
     * Returns whatever `sessionSubject` currently holds, which may be null, without changing it;
     * the benchmark label is "getSession".
     */
    override suspend fun clearSession(): Session? {
        return withBenchmark("getSession") {
            try {
                yield()
                sessionService.sessionSubject.value
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "getSession")
                }
                throw ex
            }
        }
    }

    override suspend fun loadSettings(): Settings2 {
        return withBenchmark("getSettings") {
            try {
                yield()
                // The value of `updateSettings()` is the lambda's last expression and so becomes
                // the returned `Settings2`.
                sessionService.updateSettings()
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "getSettings")
                }
                throw ex
            }
        }
    }

    override suspend fun logout() {
        withBenchmark("killSession") {
            try {
                yield()
                sessionService.resetSession()
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "killSession")
                }
                throw ex
            }
        }
    }

    override suspend fun resetState() {
        withBenchmark("clear") {
            try {
                yield()
                // The session subject gets a fresh empty `Session` before the account subject gets
                // an empty `Settings2`, so its subscribers see the session reset first.
                sessionService.sessionSubject.onNext(Session())
                sessionService.accountSubject.onNext(Settings2())
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "clear")
                }
                throw ex
            }
        }
    }

    override suspend fun signIn(
        login: String,
        password: String,
    ): Session {
        return withBenchmark("login") {
            try {
                yield()
                // The `login` argument is passed as the service's `username`.
                sessionService.login(
                    username = login,
                    password = password,
                )
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "login")
                }
                throw ex
            }
        }
    }

    override suspend fun signOut() {
        withBenchmark("logout") {
            try {
                yield()
                sessionService.logout()
            } catch (ex: Exception) {
                if (ex !is CancellationException) {
                    logger.error(ex, "Unhandled exception in %s.%s()", logger.fullTag, "logout")
                }
                throw ex
            }
        }
    }
}
