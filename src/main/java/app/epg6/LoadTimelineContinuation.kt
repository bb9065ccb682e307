/*
 * Saves the tracked ranges through the repository's data, schedule and store APIs in turn, calling
 * retainItems with stage 1, 2 and 3 after each save, so later saves see the reduced set; if the
 * tracker is still not fully loaded, the timeshift channel list is passed back into it.
 */
package app.epg6

import app.base2.EpgRangeTracker

private class LoadTimelineContinuation(
        private val repository: EpgRepository2,
        private val range: EpgRangeTracker,
        private val time: Long
) : SuspendAction {

    override suspend fun runSuspend() {
        repository.dataApi.saveRanges(range)
        range.retainItems(LoadTimelineStage1(time))
        repository.scheduleApi.saveRanges(range)
        range.retainItems(LoadTimelineStage2(time))
        repository.storeApi.saveRanges(range)
        range.retainItems(LoadTimelineStage3(time))
        if (!range.isFullyLoaded) {
            val channels = repository.timeshiftApi.getChannelList()
            range.updateChannels(channels)
        }
    }
}
