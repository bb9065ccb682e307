package playbackstart

import app.epg.catchup.CatchupChecks
import app.epg.catchup.CatchupState
import com.selnolix.model.epg.EpgBaseAsset

/** Where playback of a programme can start. */
enum class PlaybackStartKind {
    NONE,

    /** On air and restartable from its beginning. */
    START_OVER,

    /** Ended and kept in the archive. */
    ARCHIVE,
}

object PlaybackStartKindUtils {
    @JvmStatic
    fun kindOf(asset: EpgBaseAsset): PlaybackStartKind = when (CatchupChecks.getCatchupState(asset)) {
        CatchupState.RESTART -> PlaybackStartKind.START_OVER
        CatchupState.ARCHIVE -> PlaybackStartKind.ARCHIVE
        CatchupState.NONE -> PlaybackStartKind.NONE
    }
}
