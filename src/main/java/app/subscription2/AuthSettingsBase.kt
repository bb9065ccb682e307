package app.subscription2

import io.reactivex.Observable
import android.os.Bundle
import app.base2.ApiBase
import app.content.SubscriptionSetting
import app.dbo2.Session
import app.dbo2.Settings2

/**
 * Every default here does nothing or returns null. Behaviour comes only from overrides.
 */
abstract class AuthSettingsBase : ApiBase() {

    abstract class BaseAuthState : AuthSettingsBase() {
        open suspend fun resetState() {
        }
    }

    open class AuthListener : BaseAuthState() {
        open fun onSettingsChanged(settings: Settings2) {
        }

        open fun onSessionChanged(session: Session) {
        }
    }

    open class LoginAction : BaseAuthState() {
        open suspend fun signIn(login: String, password: String): Any? {
            return null
        }

        open suspend fun signOut() {
        }
    }

    open class SettingsStore : AuthSettingsBase() {
        /**
         * Each store is created once per instance, and the getters always return that same object.
         * The primary store carries settings change flags, the secondary one sessions.
         */
        private val _primaryStore: Observable<Long> = Observable.never()
        private val _secondaryStore: Observable<Session> = Observable.never()

        // The settings flags under the name the archive filter reads
        open val tempStore: Observable<Long>
            get() = getPrimaryStore()

        // Caches are dropped whenever another session becomes valid
        open fun getCacheStore(): Observable<String> {
            return getValidSessions()
        }

        open fun getSecondaryStore(): Observable<Session> {
            return this._secondaryStore
        }

        open fun getPrimaryStore(): Observable<Long> {
            return this._primaryStore
        }

        open fun getSettings(): Observable<String> = Observable.never()

        open fun getValidSessions(): Observable<String> = Observable.never()

        open suspend fun saveCredentials(login: String, password: String) {
        }

        open suspend fun register(username: String, password: String) {
        }

        open fun clearCache() {
        }

        open suspend fun fetchProfile() {
        }

        open suspend fun refreshAll(): Session? {
            return null
        }

        // Session upkeep, started and stopped with the middleware client
        open fun start() {
        }

        open fun stop() {
        }


        /**
         * refresh is ignored by default. The call always delegates to loadSettings, which returns
         * null unless overridden.
         */
        open suspend fun refreshSettings(refresh: Boolean = false): Settings2? {
            return loadSettings()
        }
    }

    open suspend fun loadSettings(): Settings2? {
        return null
    }

    open suspend fun clearSession(): Session? {
        return null
    }

    /**
     * update defaults to true when callers omit it.
     */
    open suspend fun changeSettings(type: SubscriptionSetting, params: Bundle, update: Boolean = true) {
    }

    open suspend fun logout() {
    }

}
