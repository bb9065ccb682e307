package app.epg6

import app.api2.ApiCommand
import app.epg6.RemoteEpgApi.EpgResponse

/**
 * Sends one API command with its parameter map through the api's client and decodes the reply with
 * EpgResponse's serializer into the returned response.
 */
internal class SerializedFetch(
        private val api: RemoteEpgApi,
        private val command: ApiCommand,
        private val params: Map<String, String>
) : SuspendAction {

    override suspend fun runSuspend(): EpgResponse {
        val serializer = EpgResponse.serializer()
        return api.apiClient.send(command, params, serializer = serializer)
    }
}
