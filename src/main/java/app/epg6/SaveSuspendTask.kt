package app.epg6

import app.base2.ChannelRange

/**
 * Suspending action that hands one channel range to the api's refreshRangesFor.
 */
internal class SaveSuspendTask(
        private val api: RemoteEpgApi,
        private val range: ChannelRange
) : SuspendAction {

    override suspend fun runSuspend() {
        api.refreshRangesFor(range)
    }
}
