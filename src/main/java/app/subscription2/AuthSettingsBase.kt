package app.subscription2

import Za.n_2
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
         * Two stores hold Session and two hold Settings2.
         */
        private val _tempStore: n_2<Session> = n_2.F0()
        private val _cacheStore: n_2<Settings2> = n_2.F0()
        private val _primaryStore: n_2<Session> = n_2.F0()
        private val _secondaryStore: n_2<Settings2> = n_2.F0()

        open val tempStore: n_2<Session>
            get() = this._tempStore

        open fun getCacheStore(): n_2<Settings2> {
            return this._cacheStore
        }

        open fun getSecondaryStore(): n_2<Settings2> {
            return this._secondaryStore
        }

        open fun getPrimaryStore(): n_2<Session> {
            return this._primaryStore
        }

        open suspend fun saveCredentials(login: String, password: String) {
        }

        open suspend fun register(username: String, password: String) {
        }

        open fun clearCache() {
        }

        open suspend fun fetchProfile() {
        }

        open suspend fun refreshAll(): Settings2? {
            return null
        }


        /**
         * refresh is ignored by default. The call always delegates to loadSettings, which returns
         * null unless overridden.
         */
        open suspend fun getSettings2(refresh: Boolean = false): Settings2? {
            return loadSettings()
        }
    }

    open suspend fun loadSettings(): Settings2? {
        return null
    }

    open suspend fun clearSession(): Any? {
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
