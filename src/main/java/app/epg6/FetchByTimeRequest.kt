/*
 * Wraps one EPG network fetch in AsyncTracer.runAsync, which hands back a Deferred:
 * SerializedFetch does the actual send with the given command and parameters, the shared
 * RemoteEpgApi logger is passed for tracing, and ResponseFactory is supplied as the fallback that
 * builds a default EpgResponse.
 */
package app.epg6

import app.api2.ApiCommand
import app.epg6.RemoteEpgApi.EpgResponse
import app.tracing.AsyncTracer
import kotlinx.coroutines.Deferred

internal class FetchByTimeRequest(
        private val api: RemoteEpgApi,
        private val command: ApiCommand,
        private val params: Map<String, String>
) : SuspendAction {

    override suspend fun runSuspend(): Deferred<EpgResponse> {
        return AsyncTracer.runAsync(
                log = RemoteEpgApi.logger,
                fallback = ResponseFactory,
                block = { SerializedFetch(api, command, params).runSuspend() }
        )
    }
}
