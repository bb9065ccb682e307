package app.epg.catchup

import com.selnolix.model.epg.EpgAsset
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The archive window the archive and restart actions rest on: an ended programme of a recording
 * channel is in the archive, one on air can be restarted, and neither a programme still to come
 * nor one of a channel without archive can be played from it.
 */
@RunWith(RobolectricTestRunner::class)
class CatchupChecksTest {
    private val hour = TimeUnit.HOURS.toMillis(1)

    private fun programme(startsIn: Long, archive: Boolean = true) = System.currentTimeMillis().let { now ->
        EpgAsset(id = "101#$startsIn", channelId = "101", startTime = now + startsIn, endTime = now + startsIn + hour,
            isArchiveEnabled = archive)
    }

    @Test
    fun theArchiveWindowFollowsTheProgrammeTimes() {
        assertEquals(CatchupState.ARCHIVE, CatchupChecks.getCatchupState(programme(-3 * hour)))
        assertEquals(CatchupState.RESTART, CatchupChecks.getCatchupState(programme(-hour / 2)))
        assertEquals(CatchupState.NONE, CatchupChecks.getCatchupState(programme(hour)))
        assertEquals(CatchupState.NONE, CatchupChecks.getCatchupState(programme(-3 * hour, archive = false)))
    }
}
