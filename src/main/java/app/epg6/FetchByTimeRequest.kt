package app.epg6

import app.api2.ApiCommand
import app.epg6.RemoteEpgApi.EpgResponse
import app.tracing.AsyncTracer

private class FetchByTimeRequest(
        private val api: RemoteEpgApi,
        private val command: ApiCommand,
        private val params: Map<String, String>
) : SuspendAction {

    override suspend fun runSuspend(): EpgResponse {
        // Runs the serialized fetch through AsyncTracer, using the RemoteEpgApi logger and
        // ResponseFactory.
        return AsyncTracer.runAsync(
                logger = RemoteEpgApi.logger,
                factory = ResponseFactory,
                agent = SerializedFetch(api, command, params)
        )
    }
}
