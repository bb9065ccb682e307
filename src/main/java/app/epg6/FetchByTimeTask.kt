/*
 * Builds an EpgItem timeline for one channel between from and to. The span is validated, the
 * channel's live command becomes an epg_get request with day-rounded bounds in seconds, and that
 * request runs through the api's fetchRunner under a tag made from those bounds. The returned
 * programs are walked in received order with a cursor: short gaps are absorbed by pulling a start
 * back, longer gaps and the tail up to to are filled with ArchiveAssets items, and open-ended
 * programs get a computed end.
 */
package app.epg6

import app.api2.ApiCommand
import app.base2.CachePriority
import app.common.nextMultiple
import app.common.roundToDay
import app.epg9.ArchiveAssets
import app.epg12.EpgItem
import com.selnolix.model.epg.EpgChannelDbo
import java.util.concurrent.TimeUnit

internal class FetchByTimeTask(
        private val from: Long,
        private val to: Long,
        private val api: RemoteEpgApi,
        private val channel: EpgChannelDbo
) : SuspendAction {

    private val logger = RemoteEpgApi.logger

    override suspend fun runSuspend(): List<EpgItem> {
        // An inverted span, or an unsupported year at either end, yields an empty list without any
        // request being made.
        if (from > to || !api.isYearSupported(from) || !api.isYearSupported(to)) {
            logger.error("Wrong parameters: from:$from -> to:$to")
            return emptyList()
        }
        // A missing or invalid live command also ends with an empty list; no filler items are
        // produced in that case.
        val command = channel.liveCommand.takeIf { it.isValid() }
                ?: return emptyList()
        val apiCommand = with(command) {
            ApiCommand(method, path, name = "epg_get", params = params)
        }
        val catchupWindow = ArchiveAssets.getChannelWindowStart(channel)
        // The request bounds and the cutoff used below are the rounded values, while the cursor
        // still starts at the unrounded from.
        val fromMinute = roundToDay(from, false)
        val toMinute = roundToDay(to, true)
        // Millisecond bounds are converted to whole seconds for the request; timeshift is always
        // sent as zero.
        val timeParams = with(TimeUnit.MILLISECONDS) {
            mapOf(
                    "from" to toSeconds(fromMinute).toString(),
                    "to" to toSeconds(toMinute).toString(),
                    "timeshift" to "0"
            )
        }
        val runner = api.fetchRunner
        val tag = "${logger.tag}.fetchByTime:${timeParams.entries.joinToString()}"
        val task = FetchByTimeRequest(api, apiCommand, timeParams)
        val list = runner.runExclusive(tag) { task.runSuspend() } as RemoteEpgApi.EpgResponse
        val result = mutableListOf<EpgItem>()
        var cursor = from
        list.epg.forEach { info ->
            if (info.startTime == 0L || TimeUnit.SECONDS.toMillis(info.startTime) >= toMinute) {
                return@forEach
            }
            val item = api.epgApi.createListItem(info, channel, catchupWindow, 2)
            // For an item at or after the cursor, a gap shorter than the refresh interval is
            // closed by moving its start back to the cursor; otherwise filler items cover the gap.
            // If the interval were 5 minutes, a cursor at 10:00 and a start at 10:03 would give a
            // start of 10:00.
            if (cursor <= item.startTime) {
                if (item.startTime - cursor < ArchiveAssets.getRefreshInterval()) {
                    item.startTime = cursor
                } else {
                    // fill the gap before this item with placeholder assets
                    val newList = ArchiveAssets.createAssets(
                            CachePriority.Cms, channel, cursor, item.startTime, catchupWindow)
                    result.addAll(newList)
                }
            } else if (result.isEmpty()) {
                // do nothing
            } else if (item.endTime == 0L || item.endTime > cursor) {
                item.startTime = cursor
            } else {
                return@forEach
            }
            // An open-ended item ends at nextMultiple of its start and the default catchup window,
            // capped at the rounded bound; if less than a refresh interval would remain before
            // that bound, the end is stretched to the bound.
            if (item.endTime == 0L) {
                var endTime = nextMultiple(item.startTime, ArchiveAssets.getDefaultCatchupWindow())
                        .coerceAtMost(toMinute)
                val minDuration = toMinute - endTime
                if (minDuration < ArchiveAssets.getRefreshInterval()) {
                    endTime = toMinute
                }
                item.endTime = endTime
            }
            result.add(item)
            // Each kept item moves the cursor to its end, so the next item is measured against it.
            cursor = item.endTime
        }
        // The remainder from the last cursor to the unrounded to is filled by ArchiveAssets;
        // catchupWindow is passed only when at least one server item was kept.
        val newItems = if (result.isEmpty()) {
            ArchiveAssets.createAssets(CachePriority.Cms, channel, cursor, to)
        } else {
            ArchiveAssets.createAssets(CachePriority.Cms, channel, cursor, to, catchupWindow)
        }
        result.addAll(newItems)
        return result
    }
}
