package app.account

import app.base2.ApiBase
import app.dbo2.Session
import app.subscription2.AuthSettingsBase

/**
 * The account's service: the upkeep of its session, which the settings store (the combined
 * subscription api) does: it refreshes and validates the session while it runs.
 */
class AccountApi : ApiBase() {
    private val store by lazy { get(AuthSettingsBase.SettingsStore::class) }

    fun start() = store.start()

    fun stop() = store.stop()

    suspend fun refreshAll(): Session? = store.refreshAll()

    suspend fun clearSession(): Session? = store.clearSession()
}
