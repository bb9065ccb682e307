/*
 * Saves the tracked ranges through the api's repository, then returns whatever item the given
 * channel's range reports at the requested time.
 */
package app.epg6

import app.base2.EpgRangeTracker

private class LoadProgramTask(
        private val api: RemoteEpgApi,
        private val range: EpgRangeTracker,
        private val channelId: String,
        private val time: Long
) : SuspendAction {

    override suspend fun runSuspend(): Any? {
        api.epgRepository.saveRanges(range)
        val channelRange = range.rangeFor(channelId)
        val program = channelRange.itemAt(time)
        return program
    }
}
