/*
 * Starts initialization with the login, password and entry point read from the arguments. Each
 * missing value is passed as an empty string, so the call is always made.
 */
package app.vod.handler

import android.os.Bundle
import app.api2.InitializationManager
import app.base2.UnitBundleLoader

class LoginAction : UnitBundleLoader() {

    private val lazyService = lazy { get(InitializationManager::class) }

    private fun getService(): InitializationManager = lazyService.value

    override suspend fun fetchUnit(arguments: Bundle) {

        val entryPoint = arguments.getString("entry_point","") ?: ""

        val login = arguments.getString("login") ?: ""
        val password = arguments.getString("password") ?: ""

        getService().initialize( login , password , entryPoint )
    }

}
