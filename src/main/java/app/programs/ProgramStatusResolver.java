package app.programs;

import app.epg12.EpgAssetUtils;
import app.epg12.ProgramStatus;

import com.selnolix.model.epg.EpgBaseAsset;

/**
 * How a programme can be played now, with the precedence the EPG screens use: an on-air programme
 * is Live only while live playback is allowed, then Teleteka, then Archive, else None.
 */
public final class ProgramStatusResolver {
    private ProgramStatusResolver() {
    }

    public static ProgramStatus resolve(EpgBaseAsset asset) {
        return EpgAssetUtils.isOnAir(asset) && EpgAssetUtils.isLiveAllowed(asset) ? ProgramStatus.Live
                : EpgAssetUtils.isTeleteka(asset) ? ProgramStatus.Teleteka
                : EpgAssetUtils.isArchive(asset) ? ProgramStatus.Archive
                : ProgramStatus.None;
    }
}
