package app.epg.catchup

import app.clock.TimeSync
import com.selnolix.model.epg.EpgBaseAsset
import com.selnolix.model.epg.EpgChannel

/** How a programme can be played from the archive at the synced time. */
enum class CatchupState {
    NONE,

    /** On air: it can be restarted from its beginning. */
    RESTART,

    /** Ended: it can be played from the archive. */
    ARCHIVE,
}

/**
 * The archive window of a programme. Its channel must record (archive enabled); the programme is
 * in the archive from archiveEnd (the catch-up delay) after its start until archiveStart (the
 * catch-up length) after it, both as the subscription's stream standard sets them (0: no limit).
 * Times are the time-shifted ones.
 */
object CatchupChecks {

    private fun now(): Long = TimeSync.getInstance().currentTime

    @JvmStatic
    fun isArchiveAvailable(asset: EpgBaseAsset): Boolean {
        if (!asset.hasId() || !asset.isArchiveEnabled) return false
        val start = asset.getAdjustedStart()
        val now = now()
        val opensAt = start + asset.archiveEnd.coerceAtLeast(0)
        val length = asset.archiveStart
        return start > 0 && opensAt <= now && (length <= 0 || now - start <= length)
    }

    @JvmStatic
    fun getCatchupState(asset: EpgBaseAsset): CatchupState = when {
        !isArchiveAvailable(asset) -> CatchupState.NONE
        now() < asset.getAdjustedEnd() -> CatchupState.RESTART
        else -> CatchupState.ARCHIVE
    }

    @JvmStatic
    fun isRestartable(asset: EpgBaseAsset): Boolean = getCatchupState(asset) == CatchupState.RESTART

    @JvmStatic
    fun isChannelCatchup(channel: EpgChannel): Boolean = channel.hasAssetId() && channel.isCatchup
}
