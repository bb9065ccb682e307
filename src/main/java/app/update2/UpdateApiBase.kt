package app.update2

import app.base2.ApiBase
import app.rx2.NullableValue
import app.update.model.UpdateDataDbo

typealias SyncApi = UpdateApiBase.SyncApi

/**
 * The three update APIs that the registry binds: the combined API that the central asks, its cache
 * and the server source.
 */
abstract class UpdateApiBase private constructor() {

    /**
     * Answers update checks and runs the periodic check between sync (after login) and clear.
     */
    abstract class SyncApi : ApiBase() {
        abstract suspend fun fetchUpdate(fromCache: Boolean): UpdateDataDbo?

        abstract suspend fun start()

        abstract fun stop()

        suspend fun sync() = start()

        fun clear() = stop()

        /** Runs when the central detaches the API. */
        open fun release() {
        }

        override fun onDetach() {
            super.onDetach()
            release()
        }
    }

    /**
     * The last update data with the time it was stored; fetch gives null when nothing fresh is held.
     */
    abstract class Cached : ApiBase() {
        abstract suspend fun loadData(cmsCacheOnly: Boolean): NullableValue<UpdateDataDbo?>?

        abstract suspend fun putData(value: NullableValue<UpdateDataDbo?>)

        suspend fun fetch(cmsCacheOnly: Boolean) = loadData(cmsCacheOnly)

        suspend fun save(value: NullableValue<UpdateDataDbo?>) = putData(value)
    }

    /**
     * The update data from the server; null when it could not be checked.
     */
    abstract class Default : ApiBase() {
        abstract suspend fun get(): NullableValue<*>?

        @Suppress("UNCHECKED_CAST")
        suspend fun load() = get() as NullableValue<UpdateDataDbo?>?
    }
}
