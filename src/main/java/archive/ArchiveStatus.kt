package archive

import app.epg.catchup.CatchupChecks
import app.epg.catchup.CatchupState
import com.selnolix.model.epg.EpgBaseAsset

/** Whether an ended programme can be played from the archive. */
enum class ArchiveStatus {
    NOT_ARCHIVED,
    ARCHIVED,
}

object ArchiveStatusUtils {
    @JvmStatic
    fun statusOf(asset: EpgBaseAsset): ArchiveStatus =
        if (CatchupChecks.getCatchupState(asset) == CatchupState.ARCHIVE) ArchiveStatus.ARCHIVED
        else ArchiveStatus.NOT_ARCHIVED
}
