/*
 * Suspends sync until the lazily resolved InitializationManager's awaitSession returns.
 */
package app.background

import app.api2.InitializationManager
import app.inject.Injectable

class SyncWorker : Injectable() {

    private val dependency: InitializationManager by lazy { resolve(InitializationManager::class) }

    suspend fun sync() {
        dependency.awaitSession()
    }

}
