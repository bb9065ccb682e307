package archive

import app.clock.TimeSync
import com.selnolix.model.epg.EpgChannel

object ArchiveTimeUtils {
    /**
     * The time whose programme is on air on the channel now: the synced time less the channel's
     * time shift (programmes of a time-shifted channel air that much later).
     */
    @JvmStatic
    fun timeOf(channel: EpgChannel): Long = TimeSync.getInstance().currentTime - channel.currentTime
}
