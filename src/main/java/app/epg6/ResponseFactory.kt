package app.epg6

import app.epg6.RemoteEpgApi.EpgResponse

/**
 * Creates a new default-constructed EpgResponse on every invoke call.
 */
internal object ResponseFactory : () -> EpgResponse {
    override fun invoke() = EpgResponse()
}
