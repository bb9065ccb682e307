package app.epg.playback6;

import app.coroutines.Triple;

import app.functions.Function3;

import app.internal.Intrinsics;
import app.internal.Lambda;

import com.selnolix.model.epg.EpgAsset;
import com.selnolix.model.epg.EpgBaseAsset;

final class PlaybackStateFactory extends Lambda implements Function3 {
    public static final PlaybackStateFactory INSTANCE = new PlaybackStateFactory();

    PlaybackStateFactory() {
        super(3);
    }

    /**
     * Packs completed, current and next asset in that order. NextAssetScheduler reads them back by
     * position, so the order must match.
     */
    public final Triple create(Boolean completed, EpgAsset currentAsset, EpgBaseAsset nextAsset) {
        Intrinsics.e(completed, "completed");
        Intrinsics.e(currentAsset, "currentAsset");
        Intrinsics.e(nextAsset, "nextAsset");
        return new Triple(completed, currentAsset, nextAsset);
    }

    @Override
    public Object j(Object o, Object o1, Object o2) {
        return create((Boolean) o, (EpgAsset) o1, (EpgBaseAsset) o2);
    }
}
